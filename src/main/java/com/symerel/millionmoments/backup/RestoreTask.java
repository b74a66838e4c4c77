/*
 * Restore entry point tied to an activity. startRestore either shows an informational dialog when
 * no pictures are counted or launches RestoreAsyncTask. That task's background step calls
 * restoreFromFile, which copies a backup into the temp database and merges it. The listeners and
 * the cancelled flag are package fields that the dialog and task classes read and write.
 */
package com.symerel.millionmoments.backup;

import com.symerel.common.extensions.ByteSize;
import com.symerel.common.extensions.FileUtils2;
import com.symerel.common.extensions.WrappedException;
import com.symerel.millionmoments.activity.BaseActivity;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.dao.RestoreResult;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.commons.io.FileUtils;

public final class RestoreTask extends BackupManager {

	/**
	 * A weak reference lets the activity be collected while a restore runs, after which get()
	 * returns null.
	 */
	WeakReference<BaseActivity> activityRef;

	CompletionListener completionListener;

	ResultListener resultListener;

	/**
	 * Set to true by ProgressCancelListener and passed on to ResultListener; restoreFromFile does
	 * not read it.
	 */
	boolean cancelled = false;

	public RestoreTask(final BaseActivity activity,
			final CompletionListener completion,
			final ResultListener result) {
		super();
		this.activityRef = new WeakReference<BaseActivity>(activity);
		this.completionListener = completion;
		this.resultListener = result;
	}

	/**
	 * Unlike openBackupFile, low free space throws WrappedException instead of returning null, so
	 * RestoreAsyncTask can report it as a distinct result. Other IOExceptions still return null.
	 */
	public final RestoreResult restoreFromFile(final File backupFile)
			throws WrappedException {
		final File tempDir = BackupPaths.tempDirectory();
		final File tempFile = BackupPaths.tempDatabaseFile();
		try {
			if (!tempDir.exists() && !tempDir.mkdirs()) {
				throw new IOException("ディレクトリの作成に失敗しました。");
			}
			final ByteSize freeSpace = FileUtils2.getExternalStorageInfo();
			if (freeSpace == null) {
				throw new AssertionError();
			}
			if (freeSpace.isLessThan(minFreeSpace)) {
				throw new WrappedException(new IOException());
			}
			FileUtils.copyFile(backupFile, tempFile);
			final RestoreResult output = this.dataAccess.synchronizeDatabase(
					tempFile.getAbsolutePath(),
					AppPreferences.isDebugMode());
			return output;
		} catch (final IOException e) {
			return null;
		} finally {
			tempFile.delete();
			BackupPaths.journalFile().delete();
			tempDir.delete();
		}
	}

	public final void startRestore() {
		// When the count for Book.ALL_BOOK_ID is zero, only the dialog is shown, and neither the
		// auto backup nor the restore runs.
		if (0L == new AppDatabase().countPicturesInBook(Book.ALL_BOOK_ID)) {
			this.activityRef.get().showDialog(new RestoreDialogProvider(this));
		} else {
			new RestoreAsyncTask(this, this.activityRef).execute();
		}
	}
}
