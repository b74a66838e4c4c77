/*
 * Cancel listener that has ShelfActivity remove its managed dialog with id 2, so a later
 * showDialog(2) builds that dialog anew.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ShelfCancelDialogListener implements DialogInterface.OnCancelListener {
	final ShelfActivity activity;

	ShelfCancelDialogListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.removeDialog(2);
	}
}
