/*
 * Stores and reads the OAuth session for a remote service in one Preferences group. The access and
 * refresh tokens are AES-encrypted and then byte-encoded before storage; getAccessToken decodes
 * and then decrypts. The ID token, scope, nonce and expiry are stored as given. addAuthHeader
 * turns the stored access token into a Bearer header, isTokenExpired recognizes a 401 reply that
 * reports an expired token, and clearSession writes null over every stored session value before
 * releasing an entry in ServiceRegistry.
 */
package com.symerel.common.web.yahoobox;

import com.symerel.common.extensions.AesCipher;
import com.symerel.common.extensions.ByteEncoder;
import com.symerel.common.extensions.Preferences;
import com.symerel.common.web.ServiceRegistry;

import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

final class YahooAuth {

	/**
	 * The client ID is kept only in encrypted, encoded form and is decoded and decrypted again on
	 * every call.
	 */
	static String getClientId() {
		return AesCipher.decrypt(ByteEncoder.decode(
				"89a661e2dfdcf3fe152e63ed2f95a6d1ce88ec5bcbd65af2737f8ca086ca4818c6a66a5d1ec071317bfda7fbed929d90ec6ec1d11daa0b1d010a694524391945f9eceecf15dcf07ba008da95f9ab8d3beff22115bdc2ea10b0abb3d8b8801ee2"));
	}

	/**
	 * The header is set on the given request, replacing any earlier Authorization header, and the
	 * same object is returned so the call can be chained.
	 */
	static HttpRequestBase addAuthHeader(final HttpRequestBase base) {
		base.setHeader(new BasicHeader("Authorization", "Bearer "
				+ getAccessToken()));
		return base;
	}

	static void saveIdToken(final String token) {
		new Preferences("{DC7316D4-332D-42B4-B62E-03D0D525DD3A}").putString(
				"{B45AB64C-1737-454C-834C-5BC13DE45AC0}", token);
	}

	static void saveExpiry(final Date date) {
		new Preferences("{DC7316D4-332D-42B4-B62E-03D0D525DD3A}").putDate(
				"{0AF9BC3D-A93C-4028-9198-655B1E396FCE}", date);
	}

	/**
	 * Only a 401 can count as expired, and the header must contain the exact error and description
	 * pair. Any other 401 cause returns false and leaves the body unread for the caller.
	 */
	static boolean isTokenExpired(final HttpResponse response) {
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
			for (final Header header : response.getHeaders("WWW-Authenticate")) {
				final String result = header.getValue().toString();
				final int idx = result
						.indexOf("error=\"invalid_token\", error_description=\"expired token\"");
				if (idx != -1) {
					// The body is read away so the same client can send the refresh request next.
					EntityUtils.consumeQuietly(response.getEntity());
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Each saver accepts null, so every session value is overwritten with null before the registry
	 * entry is released.
	 */
	static void clearSession() {
		saveAccessToken(null);
		saveExpiry(null);
		saveRefreshToken(null);
		saveNonce(null);
		saveIdToken(null);
		saveScope(null);
		ServiceRegistry.releaseService(4);
	}

	static void saveScope(final String scope) {
		new Preferences("{DC7316D4-332D-42B4-B62E-03D0D525DD3A}").putString(
				"{2DB41C45-A88A-4231-BFD4-72233A031731}", scope);
	}

	/**
	 * Returns null when nothing is stored; otherwise it reverses saveAccessToken by decoding first
	 * and decrypting second.
	 */
	static String getAccessToken() {
		String token = null;
		token = new Preferences("{DC7316D4-332D-42B4-B62E-03D0D525DD3A}")
				.getString("{36DAEE80-7301-4409-AFAC-1FCC0BE7B541}", null);
		if (token != null) {
			token = AesCipher.decrypt(ByteEncoder.decode(token));
		}
		return token;
	}

	/**
	 * The ID token, scope and nonce are stored in plain form, unlike the access and refresh
	 * tokens. Each getter returns null when no value is stored.
	 */
	static String getIdToken() {
		return new Preferences("{DC7316D4-332D-42B4-B62E-03D0D525DD3A}")
				.getString("{B45AB64C-1737-454C-834C-5BC13DE45AC0}", null);
	}

	static String getScope() {
		return new Preferences("{DC7316D4-332D-42B4-B62E-03D0D525DD3A}")
				.getString("{2DB41C45-A88A-4231-BFD4-72233A031731}", null);
	}

	static String getNonce() {
		return new Preferences("{DC7316D4-332D-42B4-B62E-03D0D525DD3A}")
				.getString("{38EF9ABD-C290-4932-A62B-8DBF58133289}", null);
	}

	/**
	 * A null token skips encryption, so null is stored to clear the value. Any other token is
	 * encrypted and then encoded to a string, which getAccessToken reverses.
	 */
	static void saveAccessToken(final String token) {
		String output = token;
		if (output != null) {
			output = ByteEncoder.encode(AesCipher.encrypt(output));
		}
		new Preferences("{DC7316D4-332D-42B4-B62E-03D0D525DD3A}").putString(
				"{36DAEE80-7301-4409-AFAC-1FCC0BE7B541}", output);
	}

	/**
	 * The refresh token is stored with the same encrypt-then-encode steps as saveAccessToken, and
	 * null clears it.
	 */
	static void saveRefreshToken(final String token) {
		String output = token;
		if (output != null) {
			output = ByteEncoder.encode(AesCipher.encrypt(output));
		}
		new Preferences("{DC7316D4-332D-42B4-B62E-03D0D525DD3A}").putString(
				"{BDBD7E22-5F3A-4EDE-A92A-6F439DEEF20F}", output);
	}

	static void saveNonce(final String nonce) {
		new Preferences("{DC7316D4-332D-42B4-B62E-03D0D525DD3A}").putString(
				"{38EF9ABD-C290-4932-A62B-8DBF58133289}", nonce);
	}
}
