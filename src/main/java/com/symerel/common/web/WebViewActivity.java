/*
 * An activity that fills its window with a WebView and a centred progress bar on a black
 * background; callers reach both views through the public fields.
 */
package com.symerel.common.web;

import android.os.Bundle;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;

public class WebViewActivity extends SdnaActivity {

	public WebView webView;

	public ProgressBar progressBar;

	/**
	 * Removes every cookie from the WebView cookie store; a CookieSyncManager instance must exist
	 * before CookieManager is used on older platform versions, so one is created first.
	 */
	public static void clearCookies()
	{
		CookieSyncManager.createInstance(ScApp.getAppContext());
		CookieManager.getInstance().removeAllCookie();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		progressBar = new ProgressBar(this);
		FrameLayout layout = new FrameLayout(this);
		layout.setId(Integer.MAX_VALUE);
		// Wrap-content with centre gravity keeps the bar at its natural size in the middle, while
		// the WebView gets the layout's default params.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
		                                                               FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// Added before the progress bar so that FrameLayout draws the bar on top of the page.
		layout.addView(webView);
		layout.addView(progressBar, params);
		layout.setBackgroundColor(0xFF000000);

		setContentView(layout);
	}
}
