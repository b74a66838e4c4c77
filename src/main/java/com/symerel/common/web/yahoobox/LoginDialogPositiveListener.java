/*
 * Handles the positive button of the same id 0 dialog by loading the service's sign-in page into
 * the login WebView.
 */
package com.symerel.common.web.yahoobox;

import android.content.DialogInterface;

/*******************************************************************************
* YahooBoxLoginActivity Dialog Button Listener
*******************************************************************************/
final class LoginDialogPositiveListener implements DialogInterface.OnClickListener {

	final YahooBoxLoginActivity activity;
	

	LoginDialogPositiveListener(YahooBoxLoginActivity activity) {
		this.activity = activity;
	}

	/***************************************************************************
	 * Yahoo!BOX サインインURLへ遷移
	 **************************************************************************/
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// This load runs through LoginWebViewClient. Its onPageFinished starts UserInfoTask once
		// the URL carries ag=1, which returns the flow to the login check.
		activity.webView.loadUrl("http://m.box.yahoo.co.jp/service/sign");
	}
}
