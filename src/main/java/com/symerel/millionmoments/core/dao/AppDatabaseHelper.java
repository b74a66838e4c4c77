/*
 * Opens app SQLite databases through DbHelper, either main.db or a file given by full path.
 * onCreate probes for legacy data with DatabaseOpener.openAppDatabase, records success in
 * AppPreferences, and always ends by making sure the Configuration table holds a row with the
 * app's package name, which is the value PictureDbSync compares against a backup. onUpgrade
 * applies its changes one version at a time.
 */
package com.symerel.millionmoments.core.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.symerel.common.database.DbHelper;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.collect.ChangeObserver;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.AppStringIds;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

/**
 * アプリケーションのデータベースを操作するヘルパークラスです。
 */
public final class AppDatabaseHelper extends DbHelper {

	/**
	 * メインデータベースでオブジェクトを構築します。
	 */
	public AppDatabaseHelper() {
		super("main.db", "sql");
	}

	/**
	 * 任意のデータベースでオブジェクトを構築します。
	 * @param path フルパス。
	 */
	public AppDatabaseHelper(String path) {
		super(path, "sql");
	}

	/**
	 * コピータスクを作成します。
	 * @param source コピー元のヘルパー。
	 * @param dest コピー先のヘルパー。
	 * @param task 進捗を記録するオブジェクト。
	 * @return 実行タスク。
	 */
	static AsyncTask<Void, Long, Long> createCopyTask(SQLiteOpenHelper source,
		SQLiteOpenHelper dest, ChangeObserver task) {
		// CopyDatabaseTask takes the target before the source, and the task is returned without
		// being started.
		return new CopyDatabaseTask(dest, source, task);
	}

	/**
	 * バックアップファイルを一時ファイルにコピーします。
	 * @param backupFile バックアップファイル。
	 * @return 生成されたファイルオブジェクト。
	 * @throws IOException
	 */
	public static File copyToTempFile(File backupFile) throws IOException {
		// Opening the copy once through this helper lets SQLiteOpenHelper bring it to this
		// helper's schema version before the path is returned, and the backup file itself stays as
		// it was.
		File targetFile = File.createTempFile("temporary", "db");
		targetFile.deleteOnExit();

		FileUtils.copyFile(backupFile, targetFile);

		AppDatabaseHelper newDbOpener =
			new AppDatabaseHelper(targetFile.getCanonicalPath());
		newDbOpener.getWritableDatabase().close();
		return targetFile;
	}

	/**
	 * Inserts only when the count is 0, so repeated calls never add a second row.
	 */
	static void ensureConfiguration(SQLiteDatabase db) {
		// 設定テーブルは毎回チェックして一レコード以上はある事を保証する。
		final String SQL_COUNT_CONFIGURATION = "SELECT COUNT(*) FROM Configuration";

		Cursor c = db.rawQuery(SQL_COUNT_CONFIGURATION, null);
		if(c.moveToFirst()) {
			if(c.getInt(0) == 0) {
				insertConfiguration(db);
			}
		}
		c.close();
	}

	private static void insertConfiguration(SQLiteDatabase db) {
		// 設定テーブルにこのアプリケーションのパッケージ名を記録する。
		final String SQL_INSERT_CONFIGURATION =
			"INSERT INTO Configuration(packageName, useCanonicalPath) VALUES(?, 0)";
		String packageName = ScApp.getAppContext().getPackageName();

		db.execSQL(SQL_INSERT_CONFIGURATION, new String[]{ packageName });
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		super.onCreate(db);

		// Opening succeeds only when an old app.db exists, and then the preference is set for
		// startMigration. An IOException, including FileNotFoundException when there is no old
		// file, means a new database; on a Japanese locale the localized font name is then written
		// to every Book row.
		try {
			SQLiteOpenHelper oldOpener = DatabaseOpener.openAppDatabase();
			SQLiteDatabase oldDb = oldOpener.getReadableDatabase();

			AppPreferences.setSqliteHelperCreated(true);

			// データベースを閉じる。
			oldDb.close();
			oldOpener.close();
		} catch(IOException e) {
			// 旧データがない場合は例外
			// 旧データなしで新規作成
			if(Locale.getDefault().getLanguage().equals(
				Locale.JAPANESE.getLanguage())) {
				int stringId = AppStringIds.FONT_NAME;
				db.execSQL("UPDATE Book SET fontName = ?", new String[] {
					ScApp.getAppContext().getString(stringId) });
			}
		} finally {
			ensureConfiguration(db);
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);

		boolean japanese = Locale.getDefault().getLanguage().equals(
			Locale.JAPANESE.getLanguage());

		// onCreateからの差分を作り込んでいく。
		for(int v = oldVersion; v < newVersion; ++v) {
			switch(v) {
				case 0:
				case 1:
				case 2:
				case 5:
				case 6:
					break;

				case 3:
					if(japanese) {
						int stringId = AppStringIds.FONT_NAME;
						// Only Book rows with _id 8 to 15 change.
						db.execSQL(
							"UPDATE Book SET fontName = ? WHERE 7 < _id AND _id < 16",
							new String[] { ScApp.getAppContext().getString(stringId) });
					}
					AppDatabaseHelper.insertConfiguration(db);
					break;

				case 4:
					AppDatabaseHelper.ensureConfiguration(db);
					break;

				case 7:
					if(japanese) {
						int stringId = AppStringIds.FONT_NAME;
						db.execSQL(
							"UPDATE Book SET fontName = ? WHERE 15 < _id AND _id < 32",
							new String[] { ScApp.getAppContext().getString(stringId) });
					}
					break;

				default:
					throw new AssertionError();
			}
		}
	}
}
