/*
 * Handles the answer to the Yahoo Box registration prompt. A yes opens YahooBoxLoginActivity so
 * that the user can log in again, and a no does nothing.
 */
package com.symerel.millionmoments.common.takein;

import android.content.Intent;

import com.symerel.common.BoolCallback;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.web.yahoobox.YahooBoxLoginActivity;

final class YahooLoginResultListener implements BoolCallback {

	final YahooRegisterDialogProvider provider;
	private final SdnaActivity activity;

	YahooLoginResultListener(YahooRegisterDialogProvider provider, SdnaActivity a){
		this.provider = provider;
		this.activity = a;
	}
	
	@Override
	public final void	onChanged(boolean accepted) {
		if (accepted) {
			// 「はい」の場合再度ログインさせる
			Intent intent = new Intent(activity, YahooBoxLoginActivity.class);
			// The false SHOWDIALOG extra is read by the login activity, which is started from the
			// activity given to the constructor.
			intent.putExtra("SHOWDIALOG", false);
			activity.startActivity(intent);
		}
	}

}
