/*
 * Yes button of the shelf's remove-tag dialog.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.dao.AppDatabase;

/**
 * Removes the opened book's tag from all its pictures, closes dialog 2 and reloads the shelf.
 */
final class ShelfRemoveTagYesListener implements DialogInterface.OnClickListener {
	final ShelfActivity activity;

	ShelfRemoveTagYesListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The opened book's id is read from preferences at click time; -1 is the default when none
		// is stored.
		new AppDatabase().deleteRelationsOfBook(AppPreferences.getInteger("KEY_OPENED_BOOK", -1));
		// removeDialog discards dialog 2 instead of only hiding it.
		this.activity.removeDialog(2);
		// Runs after the database change so the shelf reflects it.
		this.activity.refreshShelfView();
	}
}
