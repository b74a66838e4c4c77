/*
 * Refreshes the access token with a form POST carrying the refresh_token grant, the stored refresh
 * token and the client id. The refresh token is read from a Preferences store, decoded with
 * ByteEncoder and decrypted with AesCipher. On success the new access token and its expiry are
 * saved through YahooAuth. The step passed to the constructor is then returned, so a refresh can
 * be placed in front of any other request in a step loop.
 */
package com.symerel.common.web.yahoobox;

import com.symerel.common.extensions.AesCipher;
import com.symerel.common.extensions.ByteEncoder;
import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.extensions.Preferences;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class TokenRefreshRequest implements HttpRequestStep {

	/**
	 * Returned unchanged by handleResponse; null makes the refresh the last step.
	 */
	HttpRequestStep next = null;
	

	TokenRefreshRequest(HttpRequestStep next) {
		this.next = next;
		
	}
	
	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) throws ServerException {
		// レスポンスデータを取得
		String data
			= HttpResponses.toStringBody(response);

		try {
			// JSON読込み
			JSONObject objRoot 		= new JSONObject(data);
			// 1-05.アクセストークンを保持
			String accessToken = objRoot.getString("access_token");

			// 1-06.有効期限を保持
			int expire_DateSecond = Integer.parseInt(objRoot.getString("expires_in"));
		    // 現在時刻を取得
		    Calendar calendar = Calendar.getInstance();
		    // 有効期限分現在時刻に足す
		    calendar.add(Calendar.SECOND, expire_DateSecond);

		    // The expiry is the current time plus expires_in seconds, so "3600" stores a time one
		    // hour after this response was handled. The value arrives as a string and is parsed
		    // with Integer.parseInt.
		    YahooAuth.saveAccessToken(accessToken);
		    YahooAuth.saveExpiry(calendar.getTime());

		    return next;
		}
		catch (JSONException e) {
			// 接続に失敗
			e.printStackTrace();
			throw new ServerException(data);
		}

	
	}
	
	@Override
	public final HttpRequestBase buildRequest() {
		// 1-02.リフレッシュトークンエンドポイントにアクセス

		HttpPost post = new HttpPost("https://auth.login.yahoo.co.jp/yconnect/v1/token");
		
		post.setHeader("Content-Type", "application/x-www-form-urlencoded");

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("grant_type", "refresh_token"));
        
        Preferences settings  			= new Preferences("{DC7316D4-332D-42B4-B62E-03D0D525DD3A}");
		// When the setting is missing, decoding and decryption are skipped and temp stays null.
		String temp 		= settings.getString("{BDBD7E22-5F3A-4EDE-A92A-6F439DEEF20F}", null);
		temp 				= (temp != null)
								? AesCipher.decrypt(ByteEncoder.decode(temp))
								: null;

        nameValuePairs.add(new BasicNameValuePair("refresh_token", temp)); 
        nameValuePairs.add(new BasicNameValuePair("client_id", YahooAuth.getClientId()));  
        
        try {
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch cannot be reached.
			throw new AssertionError();
		}

		return post;
	}
	

}
