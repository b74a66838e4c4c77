/*
 * Static token helpers. fetchToken runs a TokenFetchTask on a new thread and returns at once, so
 * its callback runs on that thread. checkTokenValid answers on the calling thread through a
 * BooleanResultCallback. clearToken drops the access token and blanks the stored expiry, using the
 * preference file and key that TokenFetchTask writes.
 */
package com.symerel.millionmoments.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.GuardedValue;
import com.symerel.common.web.auone.photoapi.AuOnePhotoClient;
import com.symerel.common.web.auone.photoapi.TokenPrefs;

import java.util.Date;

public final class AuOneTokenManager {
	
	private static long expirySeconds = 60 * 60;
	
	public static void fetchToken(final String authCode, final TokenCallback callback){
		new Thread(new TokenFetchTask(authCode, callback)).start();
	}

	
	public static boolean checkTokenValid(){

		GuardedValue<Boolean> result = new GuardedValue<Boolean>();
		
		TokenCallback callback = new BooleanResultCallback(result);
		
		if( TextUtils.isEmpty(AuOnePhotoClient.getAccessToken()) ){
			callback.onFailure();
		}
			
		else {
			Long expiresAt = TokenPrefs.getExpiresIn();
			// A token counts as expired one hour before its stored expiry: stored millis T give a
			// marker of T minus 3,600,000, and once the current time passes the marker the result
			// is false.
			Date expiryMarker = new Date(expiresAt - expirySeconds * 1000);
			
			if( expiryMarker.compareTo(new Date()) < 0 ){
				callback.onFailure();
			} else {
				callback.onSuccess();
			}
		}
		
		return result.getValue();
	}
	
	public static void clearToken(){
		AuOnePhotoClient.setAccessToken(null);
		SharedPreferences.Editor editor =
			ScApp.getAppContext()
				.getSharedPreferences("auone_photoapi_pref", Context.MODE_PRIVATE)
					.edit();
		editor.putString("expires_in", "");
		editor.commit();
	}
	
}
