/*
 * Sends a dialog button click to the callback's onPositive, together with the dialog. The clicked
 * index is not looked at, so any button this is attached to acts as positive.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class DialogButtonListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	private final DialogCallback callback;

	DialogButtonListener(final BaseActivity activity, final DialogCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int index) {
		callback.onPositive(dialog);
	}
}
