/*
 * SQLite helpers that read a database file's version, run single-value queries, run script
 * statements in one transaction and walk query rows through a callback. They can also replace
 * every table's rows with those from an attached database file. The copy reads table and column
 * names from the main database's sqlite_master and table_info, then runs a delete and an
 * insert-select for each table inside one transaction.
 */
package com.symerel.common.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DbUtils {
	public static int readVersion(File file) throws IOException {
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(
			file.getCanonicalPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return db.getVersion();
		} finally {
			db.close();
		}
	}
	
	public static long queryLong(SQLiteOpenHelper helper, String sql, long def) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// simpleQueryForLong reads the first column of the first row; a query with no rows
			// throws SQLiteDoneException, which maps to def.
			return db.compileStatement(sql).simpleQueryForLong();
		} catch (SQLiteDoneException e) {
			return def;
		} finally {
			// The helper's database is closed after each query, so every call reopens it.
			db.close();
		}
	}
	
	//
	// Transfer between attached databases.
	//
	
	private static ArrayList<String> listTables(SQLiteDatabase db) {
		final Cursor c = db.rawQuery(
			"SELECT name FROM sqlite_master WHERE type = 'table'", null);
		try {
			final ArrayList<String> result = new ArrayList<String>();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				final String name = c.getString(0);
				// android_metadata is the table Android creates to hold the locale, and it is left
				// out of copies.
				if (!name.equals("android_metadata")) {
					result.add(name);
				}
				c.moveToNext();
			}
			return result;
		} finally {
			c.close();
		}
	}
	
	private static ArrayList<ColumnInfo> getColumns(SQLiteDatabase db, String table) {
		final Cursor c = db.rawQuery(String.format("PRAGMA table_info(%s)", table), null);
		try {
			final ArrayList<ColumnInfo> result = new ArrayList<ColumnInfo>();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				final ColumnInfo col = new ColumnInfo();
				// Columns 0 to 4 of table_info are cid, name, type, notnull and dflt_value;
				// notnull is kept as text.
				col.cid = c.getInt(0);
				col.name = c.getString(1);
				col.type = c.getString(2);
				col.notNull = c.getString(3);
				col.defaultValue = c.getString(4);
				result.add(col);
				c.moveToNext();
			}
			return result;
		} finally {
			c.close();
		}
	}
	
	private static String joinColumnNames(SQLiteDatabase db, String table, String sep) {
		final List<ColumnInfo> cis = getColumns(db, table);
		final String[] colNames = new String[cis.size()];
		for (int i = 0; i < cis.size(); ++i)
			colNames[i] = cis.get(i).name;
		// Example: columns id and title with sep "," give "id,title".
		return TextUtils.join(sep, colNames);
	}
	
	// Note: The destination tables and columns must be implicitly identical
	// in both databases.
	public static void copyFromAttached(SQLiteDatabase db, String filePath, String alias) {
		// Generate a list of table names along with their column name lists.
		// Tables keep their creation order, so Picture, whose delete trigger takes the relation rows
		// of its pictures, is copied before RelationBookPicture.
		final Map<String,String> tableFields = new LinkedHashMap<String,String>();
		for (String table : listTables(db))
			tableFields.put(table, joinColumnNames(db, table, ","));
		
		// The attach runs before beginTransaction because SQLite rejects ATTACH inside a
		// transaction; the file path is escaped as a string literal.
		db.execSQL(String.format("ATTACH DATABASE %s AS %s", DatabaseUtils.sqlEscapeString(filePath), alias));
		db.beginTransaction();
		try {
			for (Map.Entry<String,String> entry : tableFields.entrySet()) {
				final String table = entry.getKey();
				final String fields = entry.getValue();
				// Each table is emptied, then refilled from the attached copy. The same column
				// list names both sides, so the attached table must have every column the main one
				// has.
				final String delSql = String.format("DELETE FROM %s", table);
				final String insSql = String.format(
					"INSERT INTO %s (%s) SELECT %s FROM %s.%s", table, fields, fields, alias, table);
				db.execSQL(delSql);
				db.execSQL(insSql);
			}
			// If any statement throws, this is skipped and endTransaction rolls back every table,
			// leaving the main database unchanged.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// Detaching after endTransaction keeps it outside the transaction, and the finally
			// block also runs it on failure.
			db.execSQL(String.format("DETACH DATABASE %s", alias));
		}
	}
	
	public static void executeStatements(SQLiteDatabase db, String[] sqls) {
		db.beginTransaction();
		try {
			for (String sql : sqls) {
				// Trimming drops whitespace and newlines left around each "/"-separated fragment.
				// Upper-casing serves only the keyword test; the original text is compiled.
				sql = sql.trim();
				String up = sql.toUpperCase();
				SQLiteStatement stmt;
				// Any other fragment, including an empty one from a trailing separator, is skipped
				// without error.
				if (up.startsWith("CREATE") || up.startsWith("DROP") || up.startsWith("ALTER")) {
					stmt = db.compileStatement(sql);
					stmt.execute();
				} else if (up.startsWith("INSERT")) {
					stmt = db.compileStatement(sql);
					stmt.executeInsert();
				}
			}
			// Reached only if every statement ran; a failure lets endTransaction roll back the
			// whole batch.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public static boolean queryRows(SQLiteDatabase db, String sql, RowCallback callback) {
		final Cursor c = db.rawQuery(sql, null);
		boolean hasRow = false;
		try {
			// An empty result returns false without calling the callback. Otherwise the callback
			// sees every row in order, and its return value is not consulted.
			if (c.getCount() == 0)
				hasRow = false;
			else {
				hasRow = true;
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); ++i) {
					callback.onRow(c);
					c.moveToNext();
				}
			}
		} finally {
			c.close();
		}
		return hasRow;
	}
}
