/*
 * Passes a dialog button click on to the callback's onAction, together with the dialog. The
 * callback, not this listener, holds the action for this choice.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ConfirmPositiveListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	private final DialogResultListener callback;

	ConfirmPositiveListener(final BaseActivity activity, final DialogResultListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onClick(final DialogInterface di, final int index) {
		callback.onAction(di);
	}
}
