/*
 * Signals a listing error whose detail is NOT_YBOX_USER; getSignInUrl returns a fixed sign-in
 * address for that case.
 */
package com.symerel.common.web.yahoobox;

import com.symerel.common.web.ServerException;

public final class NotYboxUserException extends ServerException {
	
	public NotYboxUserException() {
		super("");
	}
	
	public static String getSignInUrl() {
		return "http://m.box.yahoo.co.jp/service/sign";
	}
}
