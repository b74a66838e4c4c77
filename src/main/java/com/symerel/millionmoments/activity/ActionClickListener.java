/*
 * Dialog button listener that passes the clicked dialog to a dismiss callback and then cancels it,
 * whatever button was pressed.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ActionClickListener implements DialogInterface.OnClickListener {
	
	final BaseActivity activity;
	private final DialogDismissListener action;
	
	ActionClickListener(BaseActivity activity, DialogDismissListener action) {
		this.activity = activity;
		this.action = action;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		action.onDismissed(dialog);
		// Cancelling after the callback means any cancel listener on the dialog fires last.
		dialog.cancel();
	}
}
