/*
 * Action for the restore-cancelled dialog that only dismisses the dialog; the factory reference is
 * kept but not read here.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class DismissCancelledAction implements DialogResultListener {
	
	final RestoreCancelledDialogFactory parent;
	
	DismissCancelledAction(RestoreCancelledDialogFactory parent) {
		this.parent = parent;
	}

	@Override
	public void onAction(DialogInterface dialog) {
		dialog.dismiss();
	}
}
