/*
 * Background task that resets the app database behind a wait dialog: onPreExecute rebuilds dialog
 * 6 with a WAIT_MESSAGE bundle, doInBackground calls resetDatabase, and onPostExecute rebinds the
 * shelf views, closes dialog 6 and shows dialog 10 with RESULT and TITLE texts.
 */
package com.symerel.millionmoments.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.dao.AppDatabase;

final class ShelfRestoreTask extends AsyncTask<Object, Object, Object> {
	final ShelfActivity activity;

	ShelfRestoreTask(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		new AppDatabase().resetDatabase();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		this.activity.bindViews();
		Bundle bundle = new Bundle();
		bundle.putString("RESULT", ScApp.getAppContext().getString(R.string.dialog_restore_errored));
		bundle.putString("TITLE", ScApp.getAppContext().getString(R.string.setting_restore));
		this.activity.dismissDialog(6);
		// Removing dialog 10 first makes the activity build it again from this bundle rather than
		// reuse an earlier instance with old texts.
		this.activity.removeDialog(10);
		this.activity.showDialog(10, bundle);
	}

	@Override
	protected final void onPreExecute() {
		Bundle bundle = new Bundle();
		bundle.putString("WAIT_MESSAGE", ScApp.getAppContext().getString(R.string.dialog_initialize_progress));
		// Removing dialog 6 first has the same effect, so the wait text in this bundle is the one
		// shown.
		this.activity.removeDialog(6);
		this.activity.showDialog(6, bundle);
	}
}
