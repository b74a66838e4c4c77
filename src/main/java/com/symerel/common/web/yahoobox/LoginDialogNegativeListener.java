/*
 * Handles the negative button of the dialog that YahooBoxLoginActivity builds for id 0, which
 * TokenExchangeTask shows when it gets back a sign-in URL. The button removes that dialog and
 * finishes the activity. Unlike dismiss, removeDialog drops the managed instance, so a later
 * showDialog(0) rebuilds the dialog from the intent's extras.
 */
package com.symerel.common.web.yahoobox;

import android.content.DialogInterface;

/*******************************************************************************
* YahooBoxLoginActivity Dialog Button Listener
*******************************************************************************/
final class LoginDialogNegativeListener implements DialogInterface.OnClickListener {
	
	final YahooBoxLoginActivity activity;
	

	LoginDialogNegativeListener(YahooBoxLoginActivity activity) {
		this.activity = activity;
	}

	/***************************************************************************
	 * ダイアログを破棄し、アクティビティを終了
	 **************************************************************************/
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// モーダルダイアログを非表示
		activity.removeDialog(0);

		// アクティビティを終了
		activity.finish();
	}
}
