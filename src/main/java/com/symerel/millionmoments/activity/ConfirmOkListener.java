/*
 * Closes the custom confirm dialog with RESULT_OK, so the activity that started it sees the
 * confirmation. The result is set before finish.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.view.View;

final class ConfirmOkListener implements View.OnClickListener {

	final CustomConfirmDialog dialog;

	ConfirmOkListener(final CustomConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.setResult(Activity.RESULT_OK);
		dialog.finish();
	}
}
