/*
 * Background task that calls BackupManager.backup(true) and returns true unless that call throws;
 * only doInBackground is overridden, so nothing on the UI thread reacts to the result.
 */
package com.symerel.millionmoments.activity;

import android.os.AsyncTask;

import com.symerel.millionmoments.backup.BackupManager;

final class ShelfEnableBackupTask extends AsyncTask<Object, Object, Boolean> {
	ShelfEnableBackupTask() {}

	/**
	 * The byte argument is ignored; this overload only delegates to the no-argument constructor.
	 */
	ShelfEnableBackupTask(byte marker) {
		this();
	}

	private static Boolean enableBackup() {
		Boolean result=true;
		try {
			BackupManager.backup(true);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	protected final Boolean doInBackground(Object[] params) {
		return enableBackup();
	}
}
