/*
 * Runnable that dismisses any current popup toast on the shelf and then shows a new one carrying
 * the shelf_no_picutre_message string.
 */
package com.symerel.millionmoments.activity;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;

final class ShelfNoPictureRunnable implements Runnable {
	final ShelfActivity activity;

	ShelfNoPictureRunnable(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.dismissToast();

		activity.showPopupToast(ScApp.getAppContext().getString(R.string.shelf_no_picutre_message));
	}
}
