/*
 * Keeps all navigation inside the sign-in WebView and reacts once to the OAuth redirect. The first
 * page that starts with the redirect prefix has its token stored and starts the login task. If
 * that page carries no token, the activity finishes instead.
 */
package com.symerel.common.web.facebook;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FacebookLoginWebViewClient extends WebViewClient {

	/**
	 * Once set, link clicks are swallowed without loading and onPageStarted stops reacting, so the
	 * token is stored and the task started at most once.
	 */
	private boolean redirectHandled;

	final FacebookLoginActivity activity;

	FacebookLoginWebViewClient(FacebookLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!redirectHandled) {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!redirectHandled && url.startsWith("http://www.app-redirect.example/products/")) {
			redirectHandled = true;
			activity.progressBar.setVisibility(View.VISIBLE);
			if (FacebookLoginActivity.storeAccessToken(url))
				activity.startLoginTask();
			else
				activity.finish();
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.finish();
	}

}
