/*
 * Reads the stored expiry text from the same preference file that AuOnePhotoClient keeps its token
 * in and returns it as a Long.
 */
package com.symerel.common.web.auone.photoapi;

import android.content.Context;
import android.text.TextUtils;

import com.symerel.common.extensions.ScApp;

/**
 * Reads the token expiry that the token fetch stores in "auone_photoapi_pref".
 */
public final class TokenPrefs {
	
	private TokenPrefs() {
	}
	
	/**
	 * The expiry in epoch milliseconds; 0 when none is stored or it was cleared to "".
	 */
	public static Long getExpiresIn() {
		String value = ScApp.getAppContext()
				.getSharedPreferences("auone_photoapi_pref", Context.MODE_PRIVATE)
				.getString("expires_in", "");
		// A stored value that is not numeric makes Long.valueOf throw NumberFormatException.
		return TextUtils.isEmpty(value) ? 0L : Long.valueOf(value);
	}
}
