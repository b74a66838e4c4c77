/*
 * On decline, it finishes the EULA screen with RESULT_CANCELED and records no agreement. The
 * splash screens close when they get this result.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.view.View;

final class EulaDeclineListener implements View.OnClickListener {

	final BaseEulaActivity activity;

	EulaDeclineListener(final BaseEulaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finishWithResult(Activity.RESULT_CANCELED);
	}
}
