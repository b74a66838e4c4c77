/*
 * Final step of the token chain: GETs the full user info for the id that TokenCheckRequest stored,
 * adding YahooAuth's auth header. If the User object's ServiceStatus is true, Sid and RootUniqId
 * are stored through saveIdToken and saveScope. If it is false, NotYboxUserException makes
 * TokenExchangeTask offer the sign-in URL.
 */
package com.symerel.common.web.yahoobox;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoRequest implements HttpRequestStep {

	final TokenCheckRequest owner;

	UserInfoRequest(TokenCheckRequest owner) {
		this.owner		= owner;
	}
	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) throws NotYboxUserException, ServerException {
		HttpRequestStep nextStep = null;
		
		// レスポンスデータを取得
		String data	= HttpResponses.toStringBody(response);
		
		try {
			// JSON読込み
			JSONObject		objRoot = new JSONObject(data);
			objRoot = objRoot.getJSONObject("User");

			// 2-03.ServiceStatusを確認
			if(objRoot.getBoolean("ServiceStatus")) {
				// 2-04.Sid(idトークン)を保持
				YahooAuth.saveIdToken(objRoot.getString("Sid"));

				// 2-05.RootUniqId(ユーザールートフォルダ)を保持
				YahooAuth.saveScope(objRoot.getString("RootUniqId"));

			}
			else {
				throw new NotYboxUserException();
			}
		}
		catch (JSONException e) {
			// A missing User, ServiceStatus, Sid or RootUniqId key also lands here as a
			// JSONException.
			throw new ServerException(data);
		}
		
		// Always null on success, which ends TokenExchangeTask's step loop.
		return nextStep;
	}
	
	@Override
	public final HttpRequestBase buildRequest() {
		// 2-01.userinfoエンドポイントにアクセス
		return YahooAuth.addAuthHeader(new HttpGet(String.format("https://ex.box.yahooapis.jp/v1/user/fullinfo/%s?output=json", YahooAuth.getNonce())));
	}

}
