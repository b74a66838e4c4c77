/*
 * Cancel listener for the first-restore confirm dialog that reports a back-press or outside-touch
 * cancel as a "no" answer, so the shared callback opens the main screen.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

import com.symerel.common.BoolCallback;

final class RestoreCancelListener implements DialogInterface.OnCancelListener {
	
	final RestoreConfirmDialogFactory owner;
	private final BoolCallback callback;
	
	RestoreCancelListener(RestoreConfirmDialogFactory parent, BoolCallback callback) {
		this.owner = parent;
		this.callback = callback;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		callback.onChanged(false);
	}

}
