/*
 * Dialog button handler for EditTagActivity that, whichever button was pressed, opens a new
 * AppDatabase and passes the activity's tagIndex to deleteRelationsOfBook.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

import com.symerel.millionmoments.core.dao.AppDatabase;

final class EditTagDeleteClickListener implements DialogInterface.OnClickListener {

	final EditTagActivity activity;

	EditTagDeleteClickListener(final EditTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dlg, final int which) {
		final AppDatabase db = new AppDatabase();
		db.deleteRelationsOfBook(activity.tagIndex);
	}

}
