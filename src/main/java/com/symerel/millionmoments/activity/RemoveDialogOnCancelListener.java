/*
 * Cancel listener for dialog 1 that removes it from the activity's managed dialogs and resets the
 * activity's uploadInProgress flag to false.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class RemoveDialogOnCancelListener implements DialogInterface.OnCancelListener {
	
	final BaseActivity activity;
	
	RemoveDialogOnCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(1);
		activity.uploadInProgress = false;
	}
}
