/*
 * One step of a Yahoo box download. buildRequest targets the download endpoint for the id token
 * and the file id, adding a thumbnail type when one is set. handleResponse either writes the body
 * toward the destination or, when the token has expired, returns a refresh step built around this
 * one. Any failure while handling is rethrown unchanged, checked exceptions included.
 */
package com.symerel.common.web.yahoobox;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.HttpRequestStep;

/**
 * Downloads one file, or its thumbnail of the given type, into the destination file. Only a token
 * refresh produces a following step.
 */
final class FileDownloadProtocol implements HttpRequestStep {
	private final String uniqId;
	/**
	 * null downloads the original file.
	 */
	private final API_Download$Thumb_type type;
	private final File destination;
	
	FileDownloadProtocol(String uniqId, API_Download$Thumb_type type, File destination) {
		this.uniqId = uniqId;
		this.type = type;
		this.destination = destination;
	}
	
	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) {
		try {
			HttpRequestStep result = null;
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
				// A 503 answer is reported as MaintenanceInfoPage before the token check, so no
				// refresh is tried in that case.
				throw new MaintenanceInfoPage();
			}
			
			if (YahooAuth.isTokenExpired(response)) {
				// The refresh step is given this step, and nothing is written for this answer.
				result = new TokenRefreshRequest(this);
			} else {
				// The body goes to a side file first and replaces the destination once written.
				HttpResponses.handleContent(response, new FileDownloadHandler(this, destination));
			}
			
			return result;
		} catch (Throwable thrown) {
			// sneakyThrow lets checked exceptions from content handling pass through the
			// undeclared interface method without being wrapped.
			throw sneakyThrow(thrown);
		}
	}
	
	@Override
	public final HttpRequestBase buildRequest() {
		String endpoint = String.format("https://ex.box.yahooapis.jp/v1/download/%s/%s", YahooAuth.getIdToken(), uniqId);
		if (type != null) {
			// The constant's name becomes the parameter value and is appended without encoding;
			// when there is no type, the URL has no query.
			endpoint += "?thumb_type=" + type.name();
		}
		HttpGet request = new HttpGet(endpoint);
		return YahooAuth.addAuthHeader(request);
	}
	
	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so this rethrows the original object; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
	
}
