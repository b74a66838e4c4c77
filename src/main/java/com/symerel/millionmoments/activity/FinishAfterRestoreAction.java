/*
 * Action for the guide button of the restore-finished dialog: dismisses the dialog, then finishes
 * the activity reached through the factory's parent chain.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class FinishAfterRestoreAction implements DialogResultListener {
	
	final RestoreFinishedDialogFactory parent;
	
	FinishAfterRestoreAction(RestoreFinishedDialogFactory parent) {
		this.parent = parent;
	}

	@Override
	public void onAction(DialogInterface dialog) {
		dialog.dismiss();
		parent.parent.parent.activity.finish();
	}
}
