/*
 * Receives ProgressListener callbacks and writes them to the Picture table for one service.
 * onDatedEntry inserts a service photo id with its date, onStatus deletes the row whose originalId
 * equals the status string, and onFinished commits. The first callback opens the writable
 * database, compiles both statements and begins one transaction that spans all later calls until
 * onFinished ends it.
 */
package com.symerel.millionmoments.core.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.symerel.common.database.DatabaseRecord;
import com.symerel.common.web.ProgressListener;

import java.text.DateFormat;
import java.util.Date;

/**
 * データベースにサービスの写真IDを書き込むクラス。
 */
public abstract class PictureWriter extends AppDatabase
implements ProgressListener {
	SQLiteDatabase database;

	/* 削除用のステートメント。 */
	SQLiteStatement deleteStatement;

	/* 挿入用のステートメント。 */
	SQLiteStatement insertStatement;

	/* サービスID。 */
	int serviceId;

	public PictureWriter(int serviceId) {
		this.serviceId = serviceId;
	}

	/*
	 * ステートメントを開きます。
	 */
	private void openStatements() {
		database = dbHelper.getWritableDatabase();
		insertStatement = database.compileStatement(
			"INSERT OR IGNORE INTO Picture(serviceId, originalId, takePhotoDate) " +
			"VALUES(?, ?, ?)");
		deleteStatement = database.compileStatement(
			"DELETE FROM Picture WHERE serviceId = ? AND originalId = ?");
		database.beginTransaction();
	}

	@Override
	public final void onFinished() {
		// Opening here even when no callback came first keeps the close and commit calls valid.
		// onFinished must be the last call, because database stays non-null and later callbacks
		// would use closed statements.
		if(database == null) {
			openStatements();
		}

		insertStatement.close();
		deleteStatement.close();

		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
	}

	@Override
	public final void onStatus(String status) {
		if(database == null) {
			openStatements();
		}

		deleteStatement.bindLong(1, serviceId);
		deleteStatement.bindString(2, status);
		deleteStatement.execute();
	}

	@Override
	public final void onDatedEntry(String originalId, Date photoDateTime) {
		if(database == null) {
			openStatements();
		}

		insertStatement.bindLong(1, serviceId);
		insertStatement.bindString(2, originalId);

		DateFormat df = DatabaseRecord.sSQLiteDateTimeFormat.get();
		insertStatement.bindString(3, df.format(photoDateTime));
		insertStatement.execute();
	}
}
