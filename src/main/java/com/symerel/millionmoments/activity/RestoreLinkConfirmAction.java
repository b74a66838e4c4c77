/*
 * Handles the buttons of the restore confirmation dialog and starts a restore task whose outcome
 * goes to a RestoreLinkResultCallback.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

import com.symerel.millionmoments.backup.RestoreTask;
import com.symerel.millionmoments.backup.ResultListener;

/**
 * Restore confirmation action: positive starts the restore, negative just closes the dialog.
 */
final class RestoreLinkConfirmAction implements DialogCallback {
	
	final BaseActivity activity;
	private final boolean cancelable;
	
	RestoreLinkConfirmAction(BaseActivity activity, boolean cancelable) {
		this.activity = activity;
		// Only passed on to the result callback, where it picks how the finished dialog behaves.
		this.cancelable = cancelable;
	}
	
	@Override
	public void onPositive(DialogInterface dialog) {
		ResultListener callback = new RestoreLinkResultCallback(this, cancelable);
		// The reload callback refreshes views on completion; the result callback chooses which
		// outcome dialog to show.
		new RestoreTask(activity, new ReloadCallback(this), callback).startRestore();
		// The dialog closes after startRestore returns; the outcome dialogs are shown later from
		// the callbacks on this action's activity.
		dialog.dismiss();
	}
	
	@Override
	public void onNegative(DialogInterface dialog) {
		dialog.dismiss();
	}
}
