package com.symerel.common.web.yahoobox;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

import com.symerel.common.web.HttpRequestStep;

/**
 * Makes a file public with a PUT, then hands over to the given step.
 */
final class PublicSharingProtocol implements HttpRequestStep {
	private final String uniqId;
	private final HttpRequestStep nextProtocol;
	
	PublicSharingProtocol(String uniqId, HttpRequestStep next) {
		this.uniqId = uniqId;
		this.nextProtocol = next;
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
				// Any status other than 503 or an expired token, error codes included, continues
				// to the next step without checking the body; the body is read away so the same
				// client can send the next request.
				EntityUtils.consumeQuietly(response.getEntity());
				result = nextProtocol;
			}
			
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	@Override
	public final HttpRequestBase buildRequest() {
		// PUT with no body. The file id in the path is the only input.
		String apiUrl = String.format("https://ex.box.yahooapis.jp/v1/file/public/%s/%s?output=json", YahooAuth.getIdToken(), uniqId);
		HttpPut request = new HttpPut(apiUrl);
		return YahooAuth.addAuthHeader(request);
	}
	
	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
