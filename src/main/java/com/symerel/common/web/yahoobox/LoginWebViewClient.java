/*
 * Drives the login WebView for YahooBoxLoginActivity and mirrors page loads on the activity's
 * progress bar. An authorization-cancel URL finishes the activity, and the custom callback URL
 * starts TokenExchangeTask, but only once. The sign-in page carrying ag=1 starts UserInfoTask.
 * Navigations outside a fixed set of login-related prefixes are kept out of the WebView; they
 * clear session cookies and go to an external app. Load errors blank and hide the WebView until
 * the next page finishes.
 */
package com.symerel.common.web.yahoobox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symerel.common.extensions.NetworkUtils;

/*******************************************************************************
 * Activity生成時のリクエスト受理時処理
 * リクエストされた URL がYahoo!サーバーから の情報取得だった場合、そのままリクエストを処理
 * それ以外（携帯サイト等）はそのまま既定のブラウザを呼び出す
 *******************************************************************************/
final class LoginWebViewClient extends WebViewClient {

	final YahooBoxLoginActivity activity;
	
    /**
     * Set on the first callback URL, so a repeated onPageStarted for it cannot start a second
     * exchange of the same authorization code.
     */
    boolean 			tokenStarted = false;


	LoginWebViewClient(YahooBoxLoginActivity activity) {
		this.activity	= activity;
	}


	/***************************************************************************
	 * 画面読み込み完了
	 * @param view
	 * @param url
	 **************************************************************************/
	@Override
	public final void onPageFinished(WebView view, String url) {
		// プログレスバー処理
		activity.progressBar.setVisibility(View.GONE);

		// Restores a WebView that onReceivedError hid, once the blank page or any later page has
		// finished loading.
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		}

		//サインインの終了検出 【user_idを取得】
		if (url.startsWith("http://m.box.yahoo.co.jp/service/sign") && url.matches(".*ag=1.*")) {
			new UserInfoTask(activity).execute();
		}
	}

	
	/***************************************************************************
	 * 画面読み込み開始時
	 * @param view
	 * @param url
	 * @param favicon
	 **************************************************************************/
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// プログレスバー開始
		activity.progressBar.setVisibility(View.VISIBLE);
		
		//Yahoo認証ページキャンセル検知
		if(url.startsWith("https://auth.login.yahoo.co.jp") && url.matches(".*cancel_allow=1.*")) {
			activity.finish();
		}
		
		if (!tokenStarted && url.startsWith("yj-423vx://cb")) {
			tokenStarted = true;
			
			// 認可コードを用いてトークンを取得
			new TokenExchangeTask(activity, url).execute();
		}
	}


	/***************************************************************************
	 * リクエストURL受理事変更
	 * @param view
	 * @param requestUrl
	 **************************************************************************/
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
		// Returning true keeps the WebView from loading the URL itself. Only the allowed prefixes
		// below fall through to the default, which returns false and lets the WebView load.
		boolean retval = true;
		
		// リクエストされたURLがyahooから情報取得だった場合、リクエストを処理
		if (
   			requestUrl.startsWith("https://login.yahoo.co.jp/config/login")								// ログイン画面
   			|| requestUrl.startsWith("https://auth.login.yahoo.co.jp/yconnect/v1/") 				// Yahoo!ID連携
   			|| requestUrl.startsWith("yj-423vx://cb")													// 認証コールバックURL
   			|| requestUrl.equals("about:blank")
   			|| requestUrl.startsWith("http://m.box.yahoo.co.jp/service/sign")
   		) {
   			retval = super.shouldOverrideUrlLoading(view, requestUrl);
   		}
   		else {

   			// Cookieの破棄
       		CookieSyncManager.createInstance(activity);
			// CookieSyncManager.createInstance, just above, must run before CookieManager is used
			// on older Android versions. Session cookies are then dropped on every navigation
			// outside the allowed set.
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeSessionCookie();

			// www.yahoo.co.jp以外は外部ブラウザで開く
			if (!requestUrl.startsWith("http://www.yahoo.co.jp")) {
				// Any other address opens in an external app via ACTION_VIEW. The portal top page
				// matches neither branch and is simply not loaded.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
				activity.startActivity(intent);
			}
		}
		
		return retval;
	}
	
	
	/***************************************************************************
	 * Webコンテントのエラー受信ハンドラ
	 * @param view The WebView that is initiating the callback.
	 * @param errorCode The error code corresponding to an ERROR_ constant.
	 * @param description A String describing the error.
	 * @param failingUrl The url that failed to load.
	 **************************************************************************/
	@Override
	public final void onReceivedError(WebView view, int errorCode,
	    String description, String failingUrl) {
		
		// 例外 No Network Connection
		if(!NetworkUtils.isNetworkConnected()) {
			activity.finish();
		};

		// Replaces the error page with a blank one and hides the view; onPageFinished makes the
		// view visible again.
		view.loadUrl("about:blank");
		view.setVisibility(View.GONE);
	}

}
