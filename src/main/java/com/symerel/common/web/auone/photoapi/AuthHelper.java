/*
 * Builds the two requests of the au Cloud sign-in. authorizeUri gives the page where the user
 * signs in, which returns a code to REDIRECT_URI, and tokenRequest posts that code to TOKEN_URL.
 * Both send the same client id and redirect URI, and under OAuth the token endpoint expects the
 * redirect URI to match the one given at authorize time.
 */
package com.symerel.common.web.auone.photoapi;

import android.net.Uri;

import com.symerel.common.extensions.ScApp;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * The au Cloud sign-in (OAuth 2.0 authorization code flow): the page the login WebView opens and
 * the request that exchanges the returned code for tokens.
 */
public final class AuthHelper {
	
	/**
	 * Intent extra holding the error_description of a failed sign-in.
	 */
	public static final String errorCodeKey = "auone_error_code";
	
	static final String AUTHORIZE_URL = "https://oauth.auone.jp/oauth2/authorize";
	static final String TOKEN_URL = "https://oauth.auone.jp/oauth2/token";
	/**
	 * The app scheme AuCloudWebViewClient watches for.
	 */
	static final String REDIRECT_URI = "millionmoments://aucloud/auth";
	
	private AuthHelper() {
	}
	
	/**
	 * The app is a public client: it names itself by its package and holds no secret.
	 */
	private static String clientId() {
		return ScApp.getAppContext().getPackageName();
	}
	
	public static Uri authorizeUri() {
		// Example: the result is
		// AUTHORIZE_URL?client_id=<package>&response_type=code&redirect_uri=millionmoments%3A%2F%2Faucloud%2Fauth,
		// because appendQueryParameter encodes the colon and the slashes.
		return Uri.parse(AUTHORIZE_URL).buildUpon()
				.appendQueryParameter("client_id", clientId())
				.appendQueryParameter("response_type", "code")
				.appendQueryParameter("redirect_uri", REDIRECT_URI)
				.build();
	}
	
	public static HttpUriRequest tokenRequest(String code) {
		HttpPost post = new HttpPost(TOKEN_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("grant_type", "authorization_code"));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("redirect_uri", REDIRECT_URI));
		params.add(new BasicNameValuePair("client_id", clientId()));
		try {
			// The body is sent form-urlencoded in UTF-8; every Java runtime supports UTF-8, so the
			// catch cannot run.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError();
		}
		return post;
	}
}
