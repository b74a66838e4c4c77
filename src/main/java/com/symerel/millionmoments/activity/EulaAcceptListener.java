/*
 * On accept, it first records agreement through onAgreed and then finishes the EULA screen with
 * RESULT_OK for the activity that launched it.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.view.View;

final class EulaAcceptListener implements View.OnClickListener {

	final BaseEulaActivity activity;

	EulaAcceptListener(final BaseEulaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.onAgreed();
		activity.finishWithResult(Activity.RESULT_OK);
	}
}
