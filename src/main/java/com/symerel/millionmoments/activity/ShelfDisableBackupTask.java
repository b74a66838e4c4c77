/*
 * Background task that calls BackupManager.backup(false) off the UI thread: onPreExecute shows
 * dialog 21, doInBackground returns true unless the call throws, and onPostExecute dismisses the
 * backup progress dialog, then shows dialog 22 on success or 23 on failure.
 */
package com.symerel.millionmoments.activity;

import android.os.AsyncTask;

import com.symerel.millionmoments.backup.BackupManager;

final class ShelfDisableBackupTask extends AsyncTask<Object, Object, Boolean> {
	final ShelfActivity activity;

	ShelfDisableBackupTask(ShelfActivity shelfActivity) {
		activity = shelfActivity;
	}

	/**
	 * The byte argument is ignored; this overload only delegates to the one-argument constructor.
	 */
	ShelfDisableBackupTask(ShelfActivity shelfActivity, byte marker) {
		this(shelfActivity);
	}

	private static Boolean disableBackup() {
		Boolean r;
		try {
			BackupManager.backup(false);
			r = true;
		} catch (Exception e) {
			r = false;
		}
		return r;
	}

	@Override
	protected final Boolean doInBackground(Object[] params) {
		return disableBackup();
	}

	@Override
	protected final void onPostExecute(Boolean result)
	{
		this.activity.dismissBackupProgressDialog();

		this.activity.showDialog(result ? 22 : 23);
	}

	@Override
	protected final void onPreExecute()
	{
		this.activity.showDialog(21);
	}
}
