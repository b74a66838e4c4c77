/*
 * Click listener that has ShelfActivity refresh its shelf view when any button of the dialog is
 * pressed.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ShelfOkListener implements DialogInterface.OnClickListener {
	final ShelfActivity activity;

	ShelfOkListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.refreshShelfView();
	}
}
