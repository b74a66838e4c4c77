/*
 * Reads the four token fields from the JSON body; a missing key or wrong type throws
 * JSONException, which TokenFetchTask reports as a failure. expiresIn is in seconds.
 */
package com.symerel.millionmoments.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenResponse {

	public int expiresIn;
	public String tokenType;
	public String refreshToken;
	public String accessToken;
	
	public TokenResponse(JSONObject json) throws JSONException{
	 	expiresIn = json.getInt("expires_in");
	 	tokenType = json.getString("token_type");
	 	refreshToken = json.getString("refresh_token");
	 	accessToken = json.getString("access_token");
	}
	
}
