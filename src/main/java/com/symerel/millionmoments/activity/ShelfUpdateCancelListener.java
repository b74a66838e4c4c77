/*
 * Cancel handler of the update prompt, for example the back key.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

/**
 * Cancelling the update prompt is treated the same as declining it.
 */
final class ShelfUpdateCancelListener implements
		DialogInterface.OnCancelListener {
	final ShelfActivity activity;

	ShelfUpdateCancelListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		// Ends in the same onUpdatePromptClosed call as the two buttons, so any way of closing the
		// prompt continues the same flow.
		ShelfActivity.onUpdatePromptClosed(this.activity);
	}
}
