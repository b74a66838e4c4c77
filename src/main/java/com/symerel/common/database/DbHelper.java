/*
 * Opens a named database at schema version 8 and builds it from the SQL script assets listed under
 * the schema path. A new database runs every script in listing order; an upgrade runs one script
 * per version step.
 */
package com.symerel.common.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.symerel.common.AssetHelper;
import com.symerel.common.extensions.ScApp;

public class DbHelper extends SQLiteOpenHelper {
	private String schema;
	
	public DbHelper(String name, String schema) {
		// The version passed here is what onUpgrade receives as newVersion.
		super(ScApp.getAppContext(), name, null, 8);
		this.schema = schema;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String[] files = AssetHelper.listAssets(schema);
		for (String file : files) {
			String sql = AssetHelper.readAssetText(file);
			try {
				// Scripts separate statements with "/"; executeStatements skips any fragment that
				// does not start with CREATE, DROP, ALTER or INSERT.
				DbUtils.executeStatements(db, sql.split("/"));
			} catch (SQLiteException e) {
				e.printStackTrace();
				throw new AssertionError();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String[] files = AssetHelper.listAssets(schema);
		for (int vers = oldVersion; vers < newVersion; ++vers) {
			// The script index equals the starting version of each step. Upgrading from 6 to 8
			// runs files[6] then files[7], so the listing must order scripts by version.
			String file = files[vers];
			String sql = AssetHelper.readAssetText(file);
			try {
				DbUtils.executeStatements(db, sql.split("/"));
			} catch (SQLiteException e) {
				e.printStackTrace();
				throw new AssertionError();
			}
		}
	}
}
