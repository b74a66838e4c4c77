/*
 * When the restore progress dialog is dismissed, this listener sets the owning RestoreTask's
 * cancelled flag, cancels its sync through close, and then dismisses the dialog. The flag reaches
 * ResultListener in RestoreAsyncTask.onPostExecute.
 */
package com.symerel.millionmoments.backup;

import android.content.DialogInterface;

import com.symerel.millionmoments.activity.DialogDismissListener;

final class ProgressCancelListener implements DialogDismissListener {

	final ProgressDialogProvider dialogProvider;

	ProgressCancelListener(final ProgressDialogProvider dialogProvider) {
		this.dialogProvider = dialogProvider;
	}

	@Override
	public final void onDismissed(final DialogInterface dialog) {
		this.dialogProvider.asyncTask.restoreTask.cancelled = true;
		this.dialogProvider.asyncTask.restoreTask.close();
		dialog.dismiss();
	}
}
