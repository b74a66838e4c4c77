/*
 * Background task that copies a source database's content into a target database through
 * DbUtils.copyFromAttached. It then keeps the target's Configuration row in place and signals the
 * ChangeObserver on the UI thread when done.
 */
package com.symerel.millionmoments.core.dao;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.symerel.common.database.DbUtils;
import com.symerel.common.lang.collect.ChangeObserver;

/**
 * DB新規作成時に前バージョンのDBからv1.dbをコピーする非同期タスク。
 */
final class CopyDatabaseTask extends AsyncTask {

	private final ChangeObserver progressListener;

	private final SQLiteOpenHelper sourceHelper;

	private final SQLiteOpenHelper targetHelper;

	int maxProgress = 0;

	int progress = 0;

	CopyDatabaseTask(SQLiteOpenHelper targetHelper, SQLiteOpenHelper sourceHelper,
		ChangeObserver task) {
		this.targetHelper = targetHelper;
		this.sourceHelper = sourceHelper;
		progressListener = task;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		// Runs on a worker thread; afterwards ensureConfiguration guarantees the target still has
		// at least one Configuration row.
		DbUtils.copyFromAttached(targetHelper.getWritableDatabase(),
			sourceHelper.getReadableDatabase().getPath(), "tmp");

		AppDatabaseHelper.ensureConfiguration(targetHelper.getWritableDatabase());
		return (long) progress;
	}

	@Override
	protected final void onPostExecute(Object result) {
		progressListener.onChanged();
	}

	@Override
	protected final void onProgressUpdate(Object... result) {
		// Reports the progress and maxProgress fields to the observer as a range.
		progressListener.onRangeChanged(progress, maxProgress);
	}
}
