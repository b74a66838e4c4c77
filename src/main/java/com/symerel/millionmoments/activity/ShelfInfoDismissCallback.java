/*
 * Dialog result listener for ShelfActivity whose only action is to dismiss the dialog it receives.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ShelfInfoDismissCallback implements DialogResultListener {
	final ShelfActivity activity;

	ShelfInfoDismissCallback(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction(DialogInterface dialog) {
		dialog.dismiss();
	}
}
