/*
 * Fetches the attribute JSON of one file with a GET and passes the parsed object to a JsonReader.
 * handleResponse first turns HTTP 503 into MaintenanceInfoPage. When YahooAuth reports the token
 * expired, it returns a TokenRefreshRequest built around this step. Otherwise it parses the body
 * and returns null, which ends the chain. YahooBoxClient places this step after
 * PublicSharingProtocol, so the attributes are read only once the sharing request has been
 * answered.
 */
package com.symerel.common.web.yahoobox;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.lang.collect.JsonReader;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

final class AttributeProtocol implements HttpRequestStep {
	private final String uniqId;
	private final JsonReader attrCallback;
	
	AttributeProtocol(String uniqId, JsonReader callback) {
		this.uniqId = uniqId;
		this.attrCallback = callback;
	}
	
	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) {
		try {
			HttpRequestStep result = null;
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
				throw new MaintenanceInfoPage();
			}
			
			if (YahooAuth.isTokenExpired(response)) {
				result = new TokenRefreshRequest(this);
			} else {
				String jsonDoc = HttpResponses.toStringBody(response);
				try {
					JSONObject json = new JSONObject(jsonDoc);
					attrCallback.readJson(json);
				} catch(JSONException ex) {
					// A body that is not a JSON object, or a reader that finds a member missing,
					// comes out as ServerException carrying the raw body text.
					throw new ServerException(jsonDoc);
				}
			}
			
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	@Override
	public final HttpRequestBase buildRequest() {
		String endpoint = String.format("https://ex.box.yahooapis.jp/v1/file/%s/%s/attr?output=json", YahooAuth.getIdToken(), uniqId);
		HttpGet request = new HttpGet(endpoint);
		return YahooAuth.addAuthHeader(request);
	}
	
	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
