/*
 * Builds a plain-text ACTION_SEND intent with the app name as subject and the name plus the
 * product's store address as body, then lets the user pick the receiving app.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;
import android.content.Intent;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.App;

/**
 * Recommends the app to a friend: sends the app name and its store link as plain text through
 * whatever the user picks. Only listed for products that have a store link.
 */
final class IntroductionAction implements ActivityAction {

	@Override
	public final void perform(Activity activity) {
		String appName = ScApp.getAppContext().getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, appName + " " + App.getProductType().getUri());
		// Wrapping the intent in a chooser shows the app list every time, even if the user has set
		// a default for sending text.
		activity.startActivity(Intent.createChooser(intent,
				ScApp.getAppContext().getString(R.string.setting_introduction_title)));
	}
}
