/*
 * Runs a restore off the UI thread. onPreExecute shows the progress dialog first. The background
 * step takes a new auto backup and then restores from the first entry of the newest-first auto
 * backup list. onPostExecute then calls the RestoreTask's listeners.
 */
package com.symerel.millionmoments.backup;

import android.os.AsyncTask;

import com.symerel.common.extensions.WrappedException;
import com.symerel.millionmoments.activity.BaseActivity;
import com.symerel.millionmoments.core.BackupFile;
import com.symerel.millionmoments.core.dao.RestoreResult;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

final class RestoreAsyncTask extends AsyncTask<Void, Integer, RestoreResult> {

	private final WeakReference activityRef;

	final RestoreTask restoreTask;

	RestoreAsyncTask(final RestoreTask theTask,
			final WeakReference activityRef) {
		this.restoreTask = theTask;
		this.activityRef = activityRef;
	}

	@Override
	protected final RestoreResult doInBackground(final Void...nothing) {
		RestoreResult retVal = null;
		try {
			// The auto backup runs first, so a low-space or copy IOException there ends the task
			// with a null result before anything is restored.
			BackupManager.backup(true);
			final List<BackupFile> autoBackups = BackupManager
					.listBackups(BackupFile.Type.AUTO);
			// With no auto backup files, retVal stays null.
			if (!autoBackups.isEmpty()) {
				retVal = this.restoreTask.restoreFromFile(autoBackups.get(0));
			}
		} catch (final IOException e) {
			retVal = null;
		} catch (final WrappedException e) {
			// A WrappedException from restoreFromFile's free-space check becomes
			// RestoreResult(false, true, 0, 0) rather than null.
			retVal = new RestoreResult(false, true, 0, 0);
		}
		return retVal;
	}

	@Override
	protected final void onPreExecute() {
		((BaseActivity) this.activityRef.get())
				.showDialog(new ProgressDialogProvider(
						this, this.activityRef));
	}

	@Override
	protected final void onPostExecute(final RestoreResult result) {
		// Both listeners are optional. The result may be null, and cancelled carries the flag set
		// by ProgressCancelListener.
		if (this.restoreTask.resultListener != null) {
			this.restoreTask.resultListener
					.onResult(result, this.restoreTask.cancelled);
		}
		if (this.restoreTask.completionListener != null) {
			this.restoreTask.completionListener.onComplete();
		}
	}
}
