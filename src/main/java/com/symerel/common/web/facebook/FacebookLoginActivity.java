/*
 * Hosts the OAuth sign-in inside a WebView and owns the stored session. onCreate loads the dialog,
 * and FacebookLoginWebViewClient passes the redirect URL to storeAccessToken. startLoginTask then
 * fetches the user id and name, which FacebookLoginCallback saves. Token, expiry, id and name
 * share one Preferences group under fixed keys, with the token encrypted and encoded. clearSession
 * writes null to all four, clears cookies and releases service 1, the id FacebookRequestFactory
 * reports.
 */
package com.symerel.common.web.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.symerel.common.extensions.AesCipher;
import com.symerel.common.extensions.ByteEncoder;
import com.symerel.common.extensions.Preferences;
import com.symerel.common.web.ServiceRegistry;
import com.symerel.common.web.WebViewActivity;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FacebookLoginActivity extends WebViewActivity {

    private String pageTitle;
	
	/**
	 * Starts the activity for a result with request code 102. FacebookLoginTask launches the
	 * pending intent, if one was given, only after a successful sign-in.
	 */
	public static void launch(Activity callingActivity, String pageTitle, Intent pendingIntent) {
		Intent loginIntent = new Intent(callingActivity, FacebookLoginActivity.class);
		loginIntent.putExtra("title", pageTitle);
		loginIntent.putExtra("pi", pendingIntent);
		callingActivity.startActivityForResult(loginIntent, 102);
	}

	Intent pendingIntent = null;
	
	static void saveUserId(String id) {
		new Preferences("{A7662730-2605-464A-A190-8FCCEC1AAAD3}").putString("{4068F32E-1E77-4A8A-8892-4CF2CEFEAC79}", id);
	}
	
	private static void saveTokenExpiry(java.util.Date expiry) {
		new Preferences("{A7662730-2605-464A-A190-8FCCEC1AAAD3}").putDate("{CE9E88F3-6754-4C4E-A469-CB8E5825029D}", expiry);
	}
	
	static void saveUserName(String name) {
		new Preferences("{A7662730-2605-464A-A190-8FCCEC1AAAD3}").putString("{F6496600-B9F5-47F1-81D0-32286D234CC3}", name);
	}
	
	static void clearSession() {
		saveAccessToken(null);
		saveTokenExpiry(null);
		saveUserId(null);
		saveUserName(null);
		clearCookies();
		ServiceRegistry.releaseService(1);
	}

	static boolean storeAccessToken(String url) {
		// The token is everything between "access_token=" and the "&expires_in=" that follows it.
		// The expiry runs to the next "&" or the end. For example,
		// "access_token=abc&expires_in=3600" stores "abc" with an expiry one hour from now. A URL
		// lacking either part returns false and stores nothing.
		Matcher urlMatcher = Pattern.compile("access_token=(.+)&expires_in=([^&]+)").matcher(url);
		if (!urlMatcher.find())
			return false;
		String accessToken = urlMatcher.group(1);
		Calendar expiresAt = Calendar.getInstance();
		expiresAt.add(Calendar.SECOND, Integer.parseInt(urlMatcher.group(2)));
		saveAccessToken(accessToken);
		saveTokenExpiry(expiresAt.getTime());
		return true;
	}
	
	private static void saveAccessToken(String accessToken) {
		// A null token is stored as null rather than encrypted, which is how clearSession erases
		// it.
		String encodedAccess = accessToken != null ?
				ByteEncoder.encode(AesCipher.encrypt(accessToken)) :
				null;
		new Preferences("{A7662730-2605-464A-A190-8FCCEC1AAAD3}").putString("{2925B677-C395-4CC6-8D34-8E21091CB46C}", encodedAccess);
	}
	
	final void startLoginTask() {
		new FacebookLoginTask(this).execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent starter = getIntent();
		if (starter != null) {
			pageTitle = starter.getStringExtra("title");
			pendingIntent = (Intent)starter.getParcelableExtra("pi");
		}
		
		setTitle(pageTitle);
		
		// Cookies and the cache are cleared before loading, so the dialog opens without any
		// earlier web session.
		clearCookies();
		WebView.enablePlatformNotifications();
		webView.setBackgroundColor(0xFF000000);
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollbarOverlay(true);
		webView.setWebViewClient(new FacebookLoginWebViewClient(this));
		webView.loadUrl(String.format(
				"https://m.facebook.com/dialog/oauth?client_id=%s&redirect_uri=%s&response_type=token&scope=user_photos,publish_stream",
				AesCipher.decrypt(ByteEncoder.decode("c1fdfe45d353a184f4fb746814a05b9b")),
				"http://www.app-redirect.example/products/"));
	}
	
}
