/*
 * Action for the restore no-space dialog that only dismisses it; the factory reference is stored
 * but not read here.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class DismissNoSpaceAction implements DialogResultListener {
	
	final RestoreNoSpaceDialogFactory parent;
	
	DismissNoSpaceAction(RestoreNoSpaceDialogFactory parent) {
		this.parent = parent;
	}

	@Override
	public void onAction(DialogInterface dialog) {
		dialog.dismiss();
	}
}
