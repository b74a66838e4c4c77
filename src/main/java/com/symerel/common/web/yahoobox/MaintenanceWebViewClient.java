/*
 * WebView callbacks for YahooBoxServerMaintenanceActivity. The only override hides the activity's
 * progress bar as soon as a page starts loading. Every other callback keeps the WebViewClient
 * default, so links load inside the WebView.
 */
package com.symerel.common.web.yahoobox;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/*******************************************************************************
 * メンテナンス画面用WebViewClient
 *******************************************************************************/
final class MaintenanceWebViewClient extends WebViewClient {

	final YahooBoxServerMaintenanceActivity activity;
	
	
	MaintenanceWebViewClient(YahooBoxServerMaintenanceActivity activity) {
		this.activity = activity;
	}


	/*
	 * 画面読み込み開始時の処理
	 */
	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		// プログレスバーの処理
		activity.progressBar.setVisibility(View.GONE);
	}
}
