/*
 * List dialog click handler on the shelf: choosing item 0 opens SettingBookActivity for the theme
 * id that ShelfItemClickListener.onItemRemoved stored in pendingFlipIndex; other items do nothing.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ShelfEditBookListener implements DialogInterface.OnClickListener {
	final ShelfActivity activity;

	ShelfEditBookListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		default:
			break;
		case 0:
			SettingBookActivity.launch(this.activity, this.activity.pendingFlipIndex);
			return;
		}
	}
}
