/*
 * Click listener that removes ShelfActivity's managed dialog with id 2 for any button, so a later
 * showDialog(2) builds a fresh one.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ShelfCloseDialogListener implements DialogInterface.OnClickListener {
	final ShelfActivity activity;

	ShelfCloseDialogListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.removeDialog(2);
	}
}
