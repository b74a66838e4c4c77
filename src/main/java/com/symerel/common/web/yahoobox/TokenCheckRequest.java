/*
 * Validates an ID token for its owning YahooTokenRequest by sending it to the check endpoint and
 * inspecting the JSON answer. The issuer must match the authorization host, aud must equal the
 * client id, exp must lie in the future, and nonce must equal the value YahooBoxLoginActivity put
 * into the authorization URL. Any mismatch throws an unchecked SecurityException, which none of
 * TokenExchangeTask's catch clauses cover. When all checks pass, user_id is stored with
 * YahooAuth.saveNonce, and UserInfoRequest follows, using that stored value in its path.
 */
package com.symerel.common.web.yahoobox;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 * 1. Id Tokenの検証
 *******************************************************************************/
final class TokenCheckRequest implements HttpRequestStep {

	final YahooTokenRequest owner;

	private final String 		idToken;

	
	TokenCheckRequest(YahooTokenRequest owner, String idToken) {
		this.owner		= owner;
		
		this.idToken 	= idToken;
	}
	
	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) throws ServerException {
		HttpRequestStep 	nextStep 	= null;
		
	    // レスポンスデータを取得
	    String 		json_data	= HttpResponses.toStringBody(response);

		try {
	    	// JSON読込み
	    	JSONObject	object		= new JSONObject(json_data);

	    	// 1-02.id_tokenの発行者を照合
	    	if(!object.getString("iss").equals("https://auth.login.yahoo.co.jp")) {
	    		throw new SecurityException("iss: " + json_data);
	    	}

	    	// 1-03.id_tokenのaudを照合
	    	if(!object.getString("aud").equals(YahooAuth.getClientId())) {
	    		throw new SecurityException("aud: " + json_data);
	    	}

	    	// 1-04.id_tokenの有効期限を確認
	    	if(object.getLong("exp") <= Calendar.getInstance().getTimeInMillis() / 1000) {
	    		// exp is in seconds, so the clock is divided by 1000 first. At 5,000,500 ms the
	    		// limit is 5000, and an exp of 5000 is already rejected.
	    		throw new SecurityException("exp: " + json_data);
	    	}

	    	// 1-05.id_tokenのnonceを照合
	    	if(!object.getString("nonce").equals(YahooTokens.nonceValue)) {
	    		throw new SecurityException("nonce: " + json_data);
	    	}

	    	// 1-06.user_idを保持
	    	YahooAuth.saveNonce(object.getString("user_id"));
		}
		// JSON解析に失敗
		catch (JSONException e) {
			// Also raised when a checked field is absent, since getString throws JSONException for
			// a missing key.
			throw new ServerException(json_data);
		}
		
		// 2.userinfoエンドポイントにアクセス
		nextStep = new UserInfoRequest(this);
		
		return nextStep;
	}

	
	@Override
	public final HttpRequestBase buildRequest() {
		return new HttpGet(String.format("https://auth.login.yahoo.co.jp/yconnect/v1/checktoken?id_token=%s", this.idToken));
	}
}
