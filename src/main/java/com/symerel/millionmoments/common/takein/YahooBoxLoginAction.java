/*
 * Opens YahooBoxLoginActivity from the flipper's context, which must be an SdnaActivity or the
 * cast throws. It passes the not-registered dialog title and message, plus a listener that acts on
 * the login result.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.web.yahoobox.YahooBoxLoginActivity;
import com.symerel.millionmoments.R;

final class YahooBoxLoginAction implements LoginAction {

	final YahooBoxImportSource owner;

	YahooBoxLoginAction(YahooBoxImportSource owner) {
		this.owner = owner;
	}

	@Override
	public final void showLogin() {
		SdnaActivity activity = (SdnaActivity)owner.flipper.getContext();
		activity.launchActivityWithExtras(YahooBoxLoginActivity.class,
			new YahooBoxLoginResultListener(this),
			ScApp.getAppContext().getString(R.string.dialog_yahoo_box_not_register_title),
			ScApp.getAppContext().getString(R.string.dialog_yahoo_box_not_register_message)
			);
	}
}
