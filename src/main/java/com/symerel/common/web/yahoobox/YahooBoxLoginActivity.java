/*
 * Hosts the login WebView. On creation it clears cookies and cache, attaches LoginWebViewClient
 * and opens the authorization page with a freshly generated state and nonce. Both values live in
 * YahooTokens: TokenExchangeTask compares the returned state and TokenCheckRequest compares the
 * token's nonce, so each onCreate invalidates earlier callbacks. The activity also builds the id 0
 * dialog that TokenExchangeTask shows for unregistered accounts.
 */
package com.symerel.common.web.yahoobox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;

import com.symerel.common.web.WebViewActivity;

import java.security.SecureRandom;

public class YahooBoxLoginActivity extends WebViewActivity {

	
	/***************************************************************************
	 * アクティビティ開始
	 * @param savedInstanceState
	 **************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 画面の初期化
		initializeViews();

		this.webView.clearCache(true);

		// Webページを生成
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setVerticalScrollbarOverlay(true);
		this.webView.setWebViewClient(new LoginWebViewClient(this));
		this.webView.setWebChromeClient(new WebChromeClient());


		// ログインURLを生成
		Uri entryUri = Uri.parse("https://auth.login.yahoo.co.jp/yconnect/v1/authorization");
		Uri.Builder builder = new Uri.Builder();

		builder.scheme(entryUri.getScheme());
		builder.authority(entryUri.getAuthority());
		builder.path(entryUri.getPath());
		// nextInt covers the whole int range, so a value may be negative, for example "-731". The
		// same strings must come back unchanged in the callback and in the token.
		SecureRandom rnd = new SecureRandom();
		YahooTokens.stateToken = String.valueOf(rnd.nextInt());
		YahooTokens.nonceValue 	= String.valueOf(rnd.nextInt());
		builder.appendQueryParameter("response_type", "code id_token");
		builder.appendQueryParameter("client_id", YahooAuth.getClientId());
		// Must match the prefix LoginWebViewClient and TokenExchangeTask look for, or the code is
		// never picked up.
		builder.appendQueryParameter("redirect_uri", "yj-423vx://cb");
		builder.appendQueryParameter("state", YahooTokens.stateToken);
		builder.appendQueryParameter("display", "touch");
		builder.appendQueryParameter("nonce", YahooTokens.nonceValue);
		builder.appendQueryParameter("scope", "openid");

		// Yahoo!ID連携ログイン画面呼び出し(共通処理
		this.webView.loadUrl(builder.build().toString());
	}

	/**
	 * Starts the sign-in page afresh, as the other services' sign-in screens do: an earlier
	 * session's cookies do not carry into it.
	 */
	private void initializeViews() {
		clearCookies();
	}

	
	// YBOX未登録時の確認ダイアログ
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// アラートダイアログ
		Dialog dialog;
		switch (id) {
			// Id 0 is the one TokenExchangeTask requests. Its title and message come from the
			// launching intent's extras, so callers supply both.
			case 0:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getIntent().getStringExtra("title"));
				builder.setMessage(getIntent().getStringExtra("message"));

				builder.setPositiveButton(android.R.string.yes, new LoginDialogPositiveListener(this));
				builder.setNegativeButton(android.R.string.no,  new LoginDialogNegativeListener(this));
				dialog = builder.create();
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
}
