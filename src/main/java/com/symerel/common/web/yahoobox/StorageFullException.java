/*
 * Signals an upload that was answered with HTTP 507; its message is empty.
 */
package com.symerel.common.web.yahoobox;

import com.symerel.common.web.ServerException;

public final class StorageFullException extends ServerException {
	
	public StorageFullException() {
		super("");
	}
	
}
