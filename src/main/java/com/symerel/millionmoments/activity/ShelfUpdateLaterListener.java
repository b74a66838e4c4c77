/*
 * Later button of the update prompt.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

/**
 * Closes the update prompt without opening the market.
 */
final class ShelfUpdateLaterListener implements
		DialogInterface.OnClickListener {
	final ShelfActivity activity;

	ShelfUpdateLaterListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismissed first and then reported as closed, the same order as on cancel.
		dialog.dismiss();
		ShelfActivity.onUpdatePromptClosed(this.activity);
	}
}
