/*
 * Migrates legacy data. openAppDatabase finds the old app.db, copies it to v1.db in external files
 * storage and applies the bundled SQL scripts to that copy, and startMigration uses the result as
 * the source of a copy task into the main database. AppDatabaseHelper.onCreate also calls
 * openAppDatabase as a probe, so when the main database is new the old file is copied once there
 * and again in startMigration.
 */
package com.symerel.millionmoments.core.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.symerel.common.AssetHelper;
import com.symerel.common.database.DbUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.collect.ChangeObserver;
import com.symerel.millionmoments.core.AppPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * データベース新規作成や移行を行うクラス。
 */
public final class DatabaseOpener {

	/**
	 * 旧アプリケーションDBを外部ストレージのv1.dbにコピーし、SQLスクリプトを適用して開きます。
	 * @return 開いたDBヘルパー。
	 * @throws IOException 旧DBが存在しない場合やコピーに失敗した場合。
	 */
	static SQLiteOpenHelper openAppDatabase() throws IOException {
		Context context = ScApp.getAppContext();

		String dataRoot = "/data/data/%s/databases/%s";
		String appPackageName = context.getPackageName();
		String oldMainDbPath =
			String.format(dataRoot, appPackageName, "app.db");
		dataRoot = "/data/data/%s/files/%s";
		String mainDbPath =
			String.format(dataRoot, appPackageName, "app.db");
		// The files directory is checked first and the databases directory only as a fallback. If
		// neither exists, FileNotFoundException is thrown, which onCreate treats as no old data.
		File oldMainDbFile = new File(mainDbPath);
		if(!oldMainDbFile.exists()) {
			oldMainDbFile = new File(oldMainDbPath);
			if(!oldMainDbFile.exists()) {
				throw new FileNotFoundException();
			}
		}

		// データが存在する場合
		String dbTempPath =
			FilenameUtils.normalize(
				String.format("%s/v1.db", context.getExternalFilesDir(null).getAbsolutePath())
			);

		// FileUtils.copyFile overwrites any earlier v1.db, so the scripts always run on a fresh
		// copy of the old file.
		FileUtils.copyFile(oldMainDbFile, new File(dbTempPath));

		SQLiteOpenHelper newMainDbFile =
			new TempDatabaseHelper(context.getApplicationContext(), dbTempPath);
		runSqlScripts(newMainDbFile);
		return newMainDbFile;
	}

	/**
	 * 非同期でアプリケーションDBのコピータスクを作成します。
	 * @param task 進捗を記録するタスク。
	 * @return アプリケーションDBをコピータスク。
	 * @throws IOException DBファイルの作成に失敗したさい。
	 */
	public static AsyncTask<Void, Long, Long> startMigration(ChangeObserver task)
	throws IOException {
		// Opening the main database runs AppDatabaseHelper.onCreate when the file is new, and that
		// is where the preference consulted below can be set.
		AppDatabaseHelper dbHelper = new AppDatabaseHelper();
		dbHelper.getReadableDatabase().close();

		AsyncTask<Void, Long, Long> runner = null;
		if(!AppPreferences.isSqliteHelperCreatedNow()) {
			dbHelper.close();
		} else {
			SQLiteOpenHelper oldDataDbHelper = DatabaseOpener.openAppDatabase();
			runner = AppDatabaseHelper.createCopyTask(oldDataDbHelper, dbHelper, task);
			dbHelper.close();
		}
		// Null when no migration is needed, so callers must check it before executing.
		return runner;
	}

	/* SQLスクリプトをすべて実行する。 */
	private static void runSqlScripts(SQLiteOpenHelper scriptOpener) {
		SQLiteDatabase dbFile = scriptOpener.getWritableDatabase();
		try {
			String[] sqlFiles = AssetHelper.listAssets("sql");
			// Starts at index 1, so the first listed asset is never run. Each script is split on
			// "/" into statements, and a failing statement raises AssertionError while the finally
			// block still closes the database.
			for(int i = 1; i < sqlFiles.length; ++i) {
				String sqlText = AssetHelper.readAssetText(sqlFiles[i]);
				try {
					DbUtils.executeStatements(dbFile, sqlText.split("/"));
				} catch(SQLiteException e) {
					e.printStackTrace();
					throw new AssertionError();
				}
			}
		} finally {
			dbFile.close();
		}
	}
}
