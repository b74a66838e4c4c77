/*
 * Action for the restore error dialog that only dismisses it; the factory reference is stored but
 * unused here.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class DismissErrorAction implements DialogResultListener {
	
	final RestoreErrorDialogFactory parent;
	
	DismissErrorAction(RestoreErrorDialogFactory parent) {
		this.parent = parent;
	}

	@Override
	public void onAction(DialogInterface dialog) {
		dialog.dismiss();
	}
}
