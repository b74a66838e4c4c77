/*
 * Download button of the update prompt.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

/**
 * Opens the market page from the fetched update info, then closes the update prompt.
 */
final class ShelfUpdateDownloadListener implements
		DialogInterface.OnClickListener {
	final ShelfActivity activity;

	ShelfUpdateDownloadListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Needs updateInfo to be non-null; it is set by the update check before the prompt is
		// shown.
		this.activity.openBrowser(this.activity.updateInfo.market);
		// Unlike the other two listeners, the shelf is told the prompt closed before the dismiss;
		// the market page is opened first either way.
		ShelfActivity.onUpdatePromptClosed(this.activity);
		dialog.dismiss();
	}
}
