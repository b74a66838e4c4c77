/*
 * When the dialog is dismissed, this cancels the running restoreHelper task with interruption
 * allowed, closes backupManager, then dismisses the dialog.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class RestoreCancelDialogListener implements
		DialogDismissListener {

	final RestoreActivity activity;

	RestoreCancelDialogListener(final RestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismissed(final DialogInterface dialog) {
		this.activity.restoreHelper
				.cancel(true);

		this.activity.backupManager.close();
		dialog.dismiss();
	}
}
