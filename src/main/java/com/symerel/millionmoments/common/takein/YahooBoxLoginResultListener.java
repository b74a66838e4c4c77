/*
 * Handles the login result. RESULT_OK runs the import source's list task, reached through
 * owner.owner; any other result code clears the YahooBoxClient session.
 */
package com.symerel.millionmoments.common.takein;

import android.app.Activity;

import com.symerel.common.lang.collect.ResultListener;
import com.symerel.common.web.yahoobox.YahooBoxClient;

final class YahooBoxLoginResultListener implements ResultListener {

	final YahooBoxLoginAction owner;

	YahooBoxLoginResultListener(YahooBoxLoginAction owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			owner.owner.createListTask().execute();
		} else {
			YahooBoxClient.clearSession();
		}
	}
}
