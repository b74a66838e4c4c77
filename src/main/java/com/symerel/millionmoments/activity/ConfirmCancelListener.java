/*
 * Closes the custom confirm dialog with RESULT_CANCELED, so the activity that started it gets a
 * cancel result. The result is set before finish.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.view.View;

final class ConfirmCancelListener implements View.OnClickListener {

	final CustomConfirmDialog dialog;

	ConfirmCancelListener(final CustomConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.setResult(Activity.RESULT_CANCELED);
		dialog.finish();
	}
}
