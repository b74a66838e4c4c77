/*
 * Confirmation callback: the positive choice creates a RestoreTask, stores it in restoreHelper
 * where the cancel listener can reach it, and executes it; the negative choice only dismisses the
 * dialog.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class RestoreConfirmDialogListener implements DialogCallback {

	final RestoreActivity activity;

	RestoreConfirmDialogListener(final RestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPositive(final DialogInterface di) {
		this.activity.restoreHelper = new RestoreTask(this.activity);
		this.activity.restoreHelper.execute();
	}

	@Override
	public final void onNegative(final DialogInterface dialog) {
		dialog.dismiss();
	}

}
