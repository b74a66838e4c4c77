/*
 * Tracks page loads in the login WebView, showing the progress bar when a page starts and hiding
 * it when it finishes. When a load starts on the app's auth redirect URL, the query is read once.
 * A code hides the WebView and starts a background token fetch whose result
 * WebLoginSuccessCallback handles. With no code, an error result is set and the activity finishes.
 * Connection, host lookup and timeout errors blank the page and show the network dialog.
 */
package com.symerel.millionmoments.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.symerel.common.web.auone.photoapi.AuthHelper;

import java.lang.ref.WeakReference;

final class AuCloudWebViewClient extends WebViewClient {

	final AuCloudLoginActivity loginActivity;
	WeakReference<Activity> activityRef;
	private WeakReference<ProgressBar> progressBarRef;

	AuCloudWebViewClient(final AuCloudLoginActivity loginActivity, Activity activity, ProgressBar progressBar){
		this.loginActivity = loginActivity;
		this.activityRef = new WeakReference<Activity>(activity);
		this.progressBarRef = new WeakReference<ProgressBar>(progressBar);
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		ProgressBar progressBar = progressBarRef.get();
	
		if( progressBar!= null ){
			progressBar.setVisibility(View.GONE);
		}

		// Only INVISIBLE is undone; a WebView set to GONE after the redirect stays hidden.
		if (view.getVisibility() == View.INVISIBLE) {
			view.setVisibility(View.VISIBLE);
		}

	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {

		ProgressBar progressBar = progressBarRef.get();
		if(progressBar!= null){
			progressBar.setVisibility(View.VISIBLE);
		}
			
		// Check redirect url
		if ( url.startsWith("millionmoments://aucloud/auth") ) {

			// Guards against handling the redirect twice if its load starts again.
			if (loginActivity.loginPending == true) {
				loginActivity.loginPending = false;

				Uri parsedUri = Uri.parse(url);
				String returnCode = parsedUri.getQueryParameter("code");
				Intent intent = null;
				// Used when error_description is absent or matches neither value checked below;
				// for example error_description=HNYE0077 gives -102, with the description stored
				// under AuthHelper.errorCodeKey.
				int resultCode = -101;
				if (TextUtils.isEmpty(returnCode)) {

					String errorStr = parsedUri.getQueryParameter("error");
					String errorDescription = parsedUri
							.getQueryParameter("error_description");

					if (!TextUtils.isEmpty(errorDescription)) {
						intent = new Intent();
						intent.putExtra(AuthHelper.errorCodeKey,
								errorDescription);

						if (errorDescription.equals("HNY31004")) {
							resultCode = -100;
							loginActivity.webView.setVisibility(View.GONE);

						} else if (errorDescription.equals("HNYE0077")) {
							resultCode = -102;

						}
					}
					
					Activity activity = activityRef.get();
					activity.setResult(resultCode, intent);
					activity.finish();
					

				} else {

					// Hidden so the redirect page is not shown while the token is fetched on
					// another thread.
					loginActivity.webView.setVisibility(View.GONE);
					AuOneTokenManager.fetchToken(returnCode, new WebLoginSuccessCallback(this));
				}
			}
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

		switch (errorCode) {

		case ERROR_CONNECT:
		case ERROR_HOST_LOOKUP:
		case ERROR_TIMEOUT:
			// Replaces the platform error page with an empty one before the dialog appears.
			view.loadDataWithBaseURL("about:blank",
				"<html><body></body></html>", "text/html", "UTF-8", null);
			
			loginActivity.showDialog(AuCloudLoginActivity.DIALOG_AUTH_NETWORK);
			break;
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean ret = false;

		// Returning false lets the WebView load http, https and the auth redirect itself, so
		// onPageStarted sees the redirect; other schemes go to an ACTION_VIEW activity, and if
		// none exists ret stays false.
		if (!url.startsWith("http://") &&
			!url.startsWith("https://") &&
			!url.startsWith("millionmoments://aucloud/auth")) {

			// Launch another Activity that handles urls
			Uri uri = Uri.parse(url);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(uri);
			try {
				loginActivity.startActivity(intent);
				ret = true;
			} catch (ActivityNotFoundException e) {
			}
		}

		return ret;
	}

}
