/*
 * One step of an HTTP request chain that exchanges an authorization code for tokens. buildRequest
 * posts the code, client ID and redirect URI as a UTF-8 form. handleResponse parses the JSON
 * reply, stores the access token, expiry and refresh token through YahooAuth, and returns a
 * TokenCheckRequest carrying the ID token as the next step. A reply missing any expected field
 * becomes a ServerException that carries the raw body.
 */
package com.symerel.common.web.yahoobox;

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
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

final class YahooTokenRequest implements HttpRequestStep {

	private final String authCode;

	YahooTokenRequest(final String authCode) {
		this.authCode = authCode;
	}

	@Override
	public final HttpRequestBase buildRequest() {
		final HttpPost post = new HttpPost(
				"https://auth.login.yahoo.co.jp/yconnect/v1/token");
		post.setHeader("Content-Type", "application/x-www-form-urlencoded");
		final List<NameValuePair> output = new ArrayList<NameValuePair>();
		output.add(new BasicNameValuePair("grant_type", "authorization_code"));
		output.add(new BasicNameValuePair("code", this.authCode));
		output.add(new BasicNameValuePair("client_id", YahooAuth.getClientId()));
		output.add(new BasicNameValuePair("redirect_uri", "yj-423vx://cb"));
		try {
			// Every Java platform must support UTF-8, so this encoding exception is not expected
			// in practice.
			post.setEntity(new UrlEncodedFormEntity(output, HTTP.UTF_8));
		} catch (final UnsupportedEncodingException e) {
			throw new AssertionError();
		}
		return post;
	}

	@Override
	public final HttpRequestStep handleResponse(final HttpResponse response) {
		try {
			final String body = HttpResponses.toStringBody(response);
			try {
				final JSONObject json = new JSONObject(body);
				final String accessToken = json.getString("access_token");
				// expires_in is read as a string and then parsed. A non-numeric value throws
				// NumberFormatException, which skips the JSONException handler and reaches the
				// outer catch.
				final int expires = Integer.valueOf(json.getString("expires_in"));
				final String refreshToken = json.getString("refresh_token");
				final Calendar cal = Calendar.getInstance();
				// The expiry is local time at handling plus expires_in seconds; for example, 3600
				// gives one hour after this reply was processed.
				cal.add(Calendar.SECOND, expires);
				// The tokens are saved before id_token is read, so a reply that lacks only
				// id_token still leaves the new tokens stored while the step fails.
				YahooAuth.saveAccessToken(accessToken);
				YahooAuth.saveExpiry(cal.getTime());
				YahooAuth.saveRefreshToken(refreshToken);
				final String idToken = json.getString("id_token");
				return new TokenCheckRequest(this, idToken);
			} catch (final JSONException e) {
				throw new ServerException(body);
			}
		} catch (final Throwable t) {
			throw YahooTokenRequest.<RuntimeException>sneakyThrow(t);
		}
	}

	// Rethrows any exception, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
