/*
 * Creates, lists, prunes and restores database backups in the product data directory. backup
 * checks free space, copies main.db to a new BackupFile, registers it with the media scanner, and
 * then deletes the oldest files of that type beyond the type's priority count. That pruning relies
 * on listBackups returning files newest first. openBackupFile copies a chosen backup to a
 * temporary database, merges it through PictureDbSync and removes the temporary files in a finally
 * block; close cancels that sync.
 */
package com.symerel.millionmoments.backup;

import android.content.ContentResolver;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.provider.MediaStore;

import com.symerel.common.extensions.ByteSize;
import com.symerel.common.extensions.FileUtils2;
import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.BackupFile;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.PictureDbSync;
import com.symerel.millionmoments.core.dao.RestoreResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Manages the backing up and restoring of application data.
 */
public class BackupManager {

	/**
	 * Backup, openBackupFile and RestoreTask.restoreFromFile all refuse to run when external
	 * storage has less than 15 MB free.
	 */
	protected static final ByteSize minFreeSpace = ByteSize
			.ofMegabytes(15);

	/**
	 * Created for each instance in the constructor; openBackupFile and restoreFromFile synchronize
	 * through it, and close cancels it.
	 */
	protected PictureDbSync dataAccess;

	public BackupManager() {
		dataAccess = new PictureDbSync();
	}

	/**
	 * priority is how many of the newest files to keep. The list must already be newest first, so
	 * subList(priority, size) is the oldest tail. For example, priority 3 with 5 files deletes
	 * indices 3 and 4. Nothing is deleted when priority is at least the list size.
	 */
	private static void deleteFilesFrom(final List<BackupFile> files,
			final int priority) {
		final ContentResolver resolver = ScApp.getAppContext()
				.getContentResolver();
		final int size = files.size();
		if (priority < size) {
			final List<BackupFile> filesToDelete = files.subList(priority, size);
			for (final File f : filesToDelete) {
				if (f.delete()) {
					// On API 11 and later, the deleted file's row is also removed from MediaStore
					// by its path, undoing the scanFile registration done in backup. Only files
					// whose delete succeeded are removed there.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					    resolver.delete(
					    		MediaStore.Files.getContentUri("external"),
					    		MediaStore.Files.FileColumns.DATA + " = ?",
					    		new String[] { f.getAbsolutePath() });
					}
				}
			}
		}
	}

	public static ArrayList<BackupFile> listBackups(final BackupFile.Type type) {
		final File backupDirectory = App.getProductType().getDataDir();
		// listFiles returns null when the directory is missing or unreadable, and that case yields
		// an empty list.
		final File[] fileList = backupDirectory.listFiles(type.getFilter());
		final ArrayList<BackupFile> output = new ArrayList<BackupFile>();
		if (fileList != null) {
			for (final File f : fileList) {
				output.add(new BackupFile(f));
			}
			// Newest-first order puts the files to keep at the front for deleteFilesFrom and makes
			// index 0 the entry RestoreAsyncTask restores from.
			Collections.sort(output, new BackupDateComparator());
			return output;
		} else {
			return output;
		}
	}

	public static void backup(final boolean auto) throws IOException {
		final BackupFile.Type type = auto ? BackupFile.Type.AUTO
				: BackupFile.Type.MANUAL;
		final File directory = App.getProductType().getDataDir();
		final BackupFile destFile = BackupFile.create(
				directory, type);
		directory.mkdirs();
		// An automatic backup is skipped when the database holds no pictures, so older auto
		// backups are not pruned in that case. Manual backups run regardless.
		if (auto && new AppDatabase().countPictures() == 0L) {
			// No photos to auto-backup.
			return;
		}
		final ByteSize freeSpace = FileUtils2.getExternalStorageInfo();
		if (freeSpace == null) {
			throw new AssertionError();
		}
		// Below minFreeSpace the backup stops with an IOException before anything is copied.
		if (freeSpace.isLessThan(minFreeSpace)) {
			throw new IOException("バックアップ先のディスク容量が不足しているため"
					+ "実行できませんでした。");
		}
		// The stored file sizes are recalculated once before the first backup after the upgrade,
		// and the flag keeps this from repeating.
		if (!AppPreferences.isUpgradedTo15()) {
			// 保存ファイルサイズを再計算する。
			new AppDatabase().updateFileSizes();
			AppPreferences.setUpgradedTo15();
		}
		final File dbFile = ScApp.getAppContext().getDatabasePath("main.db");
		FileUtils.copyFile(dbFile, destFile);
		// Register the backup file with the media scanner.
		MediaScannerConnection.scanFile(
				ScApp.getAppContext(),
				new String[] { destFile.getAbsolutePath() },
				new String[] { "application/*" },
				null);
		// Delete old backup files.
		final ArrayList<BackupFile> backupFiles = listBackups(type);
		deleteFilesFrom(backupFiles, type.priority);
	}

	public static boolean hasBackups() {
		final ArrayList<BackupFile> manualFiles = listBackups(BackupFile.Type.MANUAL);
		final ArrayList<BackupFile> autoFiles = listBackups(BackupFile.Type.AUTO);
		return manualFiles.size() > 0 || autoFiles.size() > 0;
	}

	/**
	 * Copies an existing backup file to a temporary file and opens it with the
	 * application database.
	 */
	public final RestoreResult openBackupFile(final File backupFile) {
		final File tempDir = BackupPaths.tempDirectory();
		final File tempFile = BackupPaths.tempDatabaseFile();
		try {
			// An existing directory is reused. If it cannot be created, the IOException is caught
			// below and the method returns null.
			if (!tempDir.exists() && !tempDir.mkdirs()) {
				throw new IOException("ディレクトリの作成に失敗しました。");
			}
			final ByteSize freeSpace = FileUtils2.getExternalStorageInfo();
			if (freeSpace == null) {
				throw new AssertionError();
			}
			if (freeSpace.isLessThan(minFreeSpace)) {
				throw new IOException("リストア先のディスク容量が不足しているため実行できませんでした。");
			}
			FileUtils.copyFile(backupFile, tempFile);
			// The debug-mode preference is passed through to the synchronization as its second
			// argument.
			final RestoreResult result = dataAccess.synchronizeDatabase(
					tempFile.getAbsolutePath(),
					AppPreferences.isDebugMode());
			return result;
		} catch (final IOException e) {
			return null;
		} finally {
			tempFile.delete();
			BackupPaths.journalFile().delete();
			tempDir.delete();
		}
	}

	/**
	 * Cancels a synchronization started through dataAccess by openBackupFile or restoreFromFile.
	 */
	public final void close() {
		if (dataAccess != null) {
			dataAccess.cancel();
		}
	}
}
