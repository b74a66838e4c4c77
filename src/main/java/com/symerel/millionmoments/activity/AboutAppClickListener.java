/*
 * Counts taps on the about screen and switches debug mode on at the fourth tap in a run of taps,
 * each within one second of the one before; the count and last tap time are kept on the activity.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

import com.symerel.common.extensions.Toasts;
import com.symerel.millionmoments.core.AppPreferences;

final class AboutAppClickListener implements View.OnClickListener {

	final AboutAppActivity activity;

	AboutAppClickListener(final AboutAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// A gap of more than 1000 ms restarts the run, and a lastEventTime of 0 means no tap has
		// been seen yet. Example: taps at 0, 500, 900 and 1400 ms reach a count of 4.
		if (activity.lastEventTime != 0 && System.currentTimeMillis() - activity.lastEventTime > 1000) {
			activity.tapCount = 0;
		}
		activity.tapCount++;
		// The test is equality, so only the fourth tap shows the toast; later quick taps raise the
		// count past 4 without showing it again.
		if (activity.tapCount == 4) {
			AppPreferences.setDebugMode(true);
			Toasts.makeLongToast("Test mode").show();
		}
		activity.lastEventTime = System.currentTimeMillis();
	}
}
