/*
 * Click handler that switches the shelf to its import view: it dismisses any popup toast, shows
 * child 1 of the shelf flipper and checks the import entry in the main menu group.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

import com.symerel.millionmoments.R;

final class ShelfImportListener implements DialogInterface.OnClickListener {
	final ShelfActivity activity;

	ShelfImportListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.dismissToast();
		this.activity.shelfFlipper.setDisplayedChild(1);
		this.activity.grandMenuGroup.check(R.id.grand_menu_import);
	}
}
