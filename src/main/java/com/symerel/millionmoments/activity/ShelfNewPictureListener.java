/*
 * Two-button dialog callback on the shelf: the positive choice stores KEY_NEW_PICTURE_IMPORTED as
 * true and starts the activity's background task, while the negative choice only dismisses the
 * dialog.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

import com.symerel.millionmoments.core.AppPreferences;

final class ShelfNewPictureListener implements DialogCallback {
	final ShelfActivity activity;

	ShelfNewPictureListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPositive(DialogInterface dialog) {
		AppPreferences.putBoolean("KEY_NEW_PICTURE_IMPORTED", Boolean.valueOf(true));
		this.activity.startBackgroundTask();
	}

	@Override
	public final void onNegative(DialogInterface dialog) {
		dialog.dismiss();
	}
}
