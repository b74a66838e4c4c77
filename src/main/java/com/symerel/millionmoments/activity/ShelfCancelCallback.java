/*
 * Dialog result listener for ShelfActivity whose only action is to dismiss the dialog passed to
 * it.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ShelfCancelCallback implements DialogResultListener {
	final ShelfActivity activity;

	ShelfCancelCallback(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction(DialogInterface dialog) {
		dialog.dismiss();
	}
}
