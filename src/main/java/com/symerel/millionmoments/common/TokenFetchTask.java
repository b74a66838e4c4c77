/*
 * Runs on the thread that AuOneTokenManager.fetchToken starts and sends the request built by
 * AuthHelper.tokenRequest. On HTTP 200 it parses the body into a TokenResponse, stores the expiry,
 * sets the access token and then calls onSuccess. A non-200 status, bad JSON or an I/O error calls
 * onFailure instead. Both callbacks run on this worker thread, not the main thread.
 */
package com.symerel.millionmoments.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.web.auone.photoapi.AuOnePhotoClient;
import com.symerel.common.web.auone.photoapi.AuthHelper;

import java.io.IOException;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

final class TokenFetchTask implements Runnable {

	private final String authCode;
	private final TokenCallback callback;
	
	TokenFetchTask(final String authCode, final TokenCallback callback){
		this.authCode = authCode;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
        // A new client is created for each run, so nothing is shared between fetches.
        HttpClient httpClient = new DefaultHttpClient();
        try {
        	
        	// Fetch the token.
        	HttpUriRequest request = AuthHelper.tokenRequest(authCode);
        	HttpResponse response = httpClient.execute(request);
        	
        	int statusCode = response.getStatusLine().getStatusCode();
            
            if( statusCode == HttpStatus.SC_OK ){

            	String jsonText = HttpResponses.toStringBody(response);
				TokenResponse responseBean = new TokenResponse(new JSONObject(jsonText));
            
				// Get the expiration date for the token.
	            Calendar expiryCalendar = Calendar.getInstance();
	            // expires_in counts seconds from now: 86400 at 10:00 stores the millis of 10:00
	            // the next day, and checkTokenValid then treats the token as valid until 09:00
	            // that day.
	            expiryCalendar.add(Calendar.SECOND, responseBean.expiresIn);
	            Long expiryEpochMilliseconds = expiryCalendar.getTimeInMillis();
				
	            // Save the expiration date to the shared preferences.
	            SharedPreferences.Editor editor =
	                ScApp.getAppContext().getSharedPreferences("auone_photoapi_pref", Context.MODE_PRIVATE).edit();
	            editor.putString("expires_in", expiryEpochMilliseconds.toString());
	            // commit writes synchronously, and both the expiry and the token are set before
	            // onSuccess, so a check made from the callback sees both.
	            editor.commit();
	            
	            // Set the token in the client.
	            AuOnePhotoClient.setAccessToken(responseBean.accessToken);

	            callback.onSuccess();
            } else {
            	// Any failure is reported through the callback only; the thread then ends.
            	callback.onFailure();
            }
            
        } catch ( JSONException e) {
        	callback.onFailure();
			e.printStackTrace();
		} catch ( IOException e ){
			callback.onFailure();
			e.printStackTrace();
		}
	}

	
    
}
