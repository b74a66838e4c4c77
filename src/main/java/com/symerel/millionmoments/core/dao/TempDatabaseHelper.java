/*
 * Opens a database file at a full path as version 1 with no-op create and upgrade hooks, so the
 * file's existing schema and rows are used as they are.
 */
package com.symerel.millionmoments.core.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>
 * 一時的なデータベースを開くヘルパーです。
 * </p>
 */
final class TempDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * ヘルパーを作成します。
	 * @param path 開くDBファイルへのフルパス。
	 */
	TempDatabaseHelper(Context context, String path) {
		super(context, path, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// 特に構造変化はなし
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 特になし
	}
}
