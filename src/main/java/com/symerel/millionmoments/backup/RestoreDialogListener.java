/*
 * Handles the OK action of the dialog from RestoreDialogProvider by dismissing it; no restore
 * starts from this path.
 */
package com.symerel.millionmoments.backup;

import android.content.DialogInterface;

import com.symerel.millionmoments.activity.DialogResultListener;

final class RestoreDialogListener implements
		DialogResultListener {

	final RestoreDialogProvider dialogProvider;

	RestoreDialogListener(final RestoreDialogProvider dialogProvider) {
		this.dialogProvider = dialogProvider;
	}

	@Override
	public final void onAction(final DialogInterface dialog) {
		dialog.dismiss();
	}
}
