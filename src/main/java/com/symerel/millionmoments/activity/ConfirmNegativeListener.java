/*
 * Passes a dialog button click on to the callback's onAction, together with the dialog. The action
 * taken for this choice lives in the callback, not in this class.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ConfirmNegativeListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	private final DialogResultListener callback;

	ConfirmNegativeListener(final BaseActivity activity, final DialogResultListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onClick(final DialogInterface di, final int index) {
		callback.onAction(di);
	}
}
