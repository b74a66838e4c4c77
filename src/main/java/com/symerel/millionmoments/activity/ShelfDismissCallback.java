/*
 * Dialog result listener for ShelfActivity whose only action is to dismiss the dialog it receives.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ShelfDismissCallback implements DialogResultListener {
	final ShelfActivity activity;

	ShelfDismissCallback(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction(DialogInterface dialog) {
		dialog.dismiss();
	}
}
