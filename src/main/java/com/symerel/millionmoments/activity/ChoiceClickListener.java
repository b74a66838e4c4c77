/*
 * Dialog button listener that reports any click as the negative choice to a dialog callback,
 * ignoring which button was pressed; it leaves the dialog open itself.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	private final DialogCallback action;

	ChoiceClickListener(BaseActivity activity, DialogCallback action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		action.onNegative(dialog);
	}
}
