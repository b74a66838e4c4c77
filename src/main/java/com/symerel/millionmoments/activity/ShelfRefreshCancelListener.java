package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

/**
 * Cancelling the update prompt is treated the same as declining it.
 */
final class ShelfRefreshCancelListener implements
		DialogInterface.OnCancelListener {
	final ShelfActivity activity;

	ShelfRefreshCancelListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		ShelfActivity.onUpdatePromptClosed(this.activity);
	}
}
