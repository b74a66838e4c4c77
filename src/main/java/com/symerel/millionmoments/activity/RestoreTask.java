/*
 * AsyncTask that runs a restore. Dialog 2 is shown before the background step, and the backup
 * chosen in RestoreActivity is opened through backupManager off the UI thread. Afterwards dialog 2
 * is dismissed and dialog 3 is shown with a Bundle holding isSuccess and, when a result exists,
 * both picture counts.
 */
package com.symerel.millionmoments.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.symerel.millionmoments.core.dao.RestoreResult;

final class RestoreTask extends AsyncTask<Object, Void, RestoreResult> {

	final RestoreActivity activity;

	RestoreTask(final RestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		this.activity.showDialog(2);
	}

	@Override
	protected final RestoreResult doInBackground(final Object... params) {
		return runRestore();
	}

	@Override
	protected final void onPostExecute(final RestoreResult result) {
		try {
			this.activity.dismissDialog(2);

			final Bundle bundle = new Bundle();

			// A null result still reports failure, and the two count keys are then absent.
			if (result == null) {
				bundle.putBoolean("isSuccess", false);
			} else {
				bundle.putBoolean("isSuccess", result.success);
				bundle.putInt("backupPictureCount", result.backupPictureCount);
				bundle.putInt("restorePictureCount", result.restorePictureCount);
			}

			this.activity.showDialog(3, bundle);

		} catch (final Exception ist) {
		}
	}

	private RestoreResult runRestore() {
		// Runs on the background thread; an IO failure yields null.
		return this.activity.backupManager.openBackupFile(RestoreActivity.selectedBackupFile(this.activity));
	}
}
