/*
 * Fetches the signed-in user's id and name with one GET that carries the stored token. It maps the
 * reply through FacebookDtoUser.Response and hands both values to the callback, then returns null
 * to end the chain.
 */
package com.symerel.common.web.facebook;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

final class FacebookUserInfoRequest implements HttpRequestStep {

	FacebookUserInfoCallback callback;

	public FacebookUserInfoRequest(FacebookUserInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) throws ServerException {
		String json = HttpResponses.toStringBody(response);
		try {
			FacebookDtoUser.Response userInfo = new FacebookDtoUser.Response(new JSONObject(json));
			callback.onUserInfo(userInfo.id, userInfo.name);
			return null;
		}
		catch (JSONException e) {
			// Only a body that is not a JSON object lands here. An object without id or name
			// passes null for the missing value.
			throw new ServerException(json);
		}
	}

	@Override
	public final HttpRequestBase buildRequest() {
		String url = String.format("https://graph.facebook.com/me?fields=id,name&access_token=%s",
				FacebookRequestFactory.loadStoredToken());
		return new HttpGet (url);
	}

}
