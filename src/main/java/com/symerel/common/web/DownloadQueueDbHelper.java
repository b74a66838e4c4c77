/*
 * Opens the version-1 SQLite database downloadQueue.db in the app context and creates its single
 * CacheFile table the first time the database is created.
 */
package com.symerel.common.web;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.symerel.common.extensions.ScApp;

final class DownloadQueueDbHelper extends SQLiteOpenHelper
{

	public DownloadQueueDbHelper()
	{
		super(ScApp.getAppContext(), "downloadQueue.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// A row is unique per service, original id and bitmap kind, so the same item may hold one
		// row per kind.
		db.execSQL("CREATE TABLE CacheFile(serviceId INTEGER NOT NULL, originalId TEXT NOT NULL, bitmapKind INTEGER NOT NULL, priorityOrCachedTime INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(serviceId, originalId, bitmapKind))");
		// Lets rows be ordered or ranged by the priority/time column without a full scan.
		db.execSQL("CREATE INDEX index_CacheFile01 ON CacheFile(priorityOrCachedTime)");
	}

	/**
	 * Left empty because the version is fixed at 1, so no upgrade ever runs.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
