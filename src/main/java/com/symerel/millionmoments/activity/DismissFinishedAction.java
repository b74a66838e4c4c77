/*
 * Action for the plain OK variant of the restore-finished dialog that only dismisses it, leaving
 * the activity open.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class DismissFinishedAction implements DialogResultListener {
	
	final RestoreFinishedDialogFactory parent;
	
	DismissFinishedAction(RestoreFinishedDialogFactory parent) {
		this.parent = parent;
	}

	@Override
	public void onAction(DialogInterface dialog) {
		dialog.dismiss();
	}
}
