/*
 * Click listener that calls ShelfActivity.launchAuCloudUploader for any dialog button, whichever
 * button was pressed.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ShelfRefreshListener implements DialogInterface.OnClickListener {
	final ShelfActivity activity;

	ShelfRefreshListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.launchAuCloudUploader();
	}
}
