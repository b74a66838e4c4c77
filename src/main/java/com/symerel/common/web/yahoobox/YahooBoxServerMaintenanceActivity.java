/*
 * Shows the service's maintenance information page, the same address MaintenanceInfoPage.getDetail
 * reports. The WebView runs JavaScript, and its MaintenanceWebViewClient hides the progress bar on
 * each page start.
 */
package com.symerel.common.web.yahoobox;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;

import com.symerel.common.web.WebViewActivity;

public class YahooBoxServerMaintenanceActivity extends WebViewActivity {

	/***************************************************************************
	 * アクティビティ開始
	 * @param savedInstanceState
	 **************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
			// Cookie初期化
	 		CookieSyncManager.createInstance(this);
	 		// CookieSyncManager.createInstance must come before CookieManager use on older Android
	 		// versions. Unlike the login screen, existing unexpired cookies are kept and only
	 		// expired ones are removed.
	 		CookieManager cookieManager = CookieManager.getInstance();
	 		cookieManager.setAcceptCookie(true);
	 		cookieManager.removeExpiredCookie();

			// WebView設定
			this.webView.clearCache(true);
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.setVerticalScrollbarOverlay(true);
			this.webView.setWebViewClient(new MaintenanceWebViewClient(this));
			this.webView.setWebChromeClient(new WebChromeClient());

			// メンテナンス情報ページを表示
			this.webView.loadUrl("http://box.yahoo.co.jp/info/index.html");
	}
}
