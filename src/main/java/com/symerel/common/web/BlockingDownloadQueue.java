/*
 * Persistent fetch queue and disk cache index for images, kept in the CacheFile table, whose
 * priorityOrCachedTime column is 0 for a row waiting to be fetched, negative for a prioritized row
 * (more negative is taken sooner) and a positive timestamp once taken. syncService reconciles a
 * service's rows with a fresh entry list, prioritize reorders pending rows, and take hands the
 * next due row to a fetch callback, waiting on a gate when none is due. Work that may add due rows
 * sets both gates ready so waiting takers query again.
 */
package com.symerel.common.web;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.symerel.common.extensions.PermitGate;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.collect.IndexedList;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class BlockingDownloadQueue
{
	/**
	 * Index 0 gates takers wanting only MINI rows, index 1 all other takers.
	 */
	PermitGate[] signals;

	DownloadQueueDbHelper dbHelper;

	/**
	 * Bytes added by take and subtracted on eviction or removal; starts at zero rather than being
	 * read from disk.
	 */
	long cacheSize;

	long maxCacheSize;

	/**
	 * Eviction stops below this, 90% of the limit: 94,371,840 of 104,857,600 bytes.
	 */
	long evictTarget;

	/**
	 * When false, take returns only prioritized rows, those at -1 or below.
	 */
	boolean normalPriority;

	public static enum BitmapKind
	{
		MINI(1), LARGE(2);

		/**
		 * Codes other than 1 and 2 fail with AssertionError.
		 */
		public static BitmapKind fromCode(int code)
		{
			switch (code) {
			case 1:
				return MINI;
			case 2:
				return LARGE;
			}
			throw new AssertionError();
		}

		int code;

		BitmapKind(int code)
		{
			this.code = code;
		}

		public final int getCode()
		{
			return code;
		}
	}

	public BlockingDownloadQueue()
	{
		dbHelper = new DownloadQueueDbHelper();
		// Both gates start ready so the first take queries the table instead of waiting.
		signals = new PermitGate[] { new PermitGate(true), new PermitGate(true) };
		maxCacheSize = (1024L * 1024L) * 100L;
		evictTarget = (long) (0.9 * maxCacheSize);
		normalPriority = true;
	}

	public static File diskCacheFile(int serviceId, String originalId, BitmapKind kind)
	{
		// Service 3, id "abc" and LARGE give "3_abc_2" in the app's external diskCache directory.
		String fileName = String.format("%d_%s_%d", serviceId, originalId, kind.code);
		return new File(ScApp.getAppContext().getExternalFilesDir("diskCache/"), fileName);
	}

	/**
	 * Deletes taken files, LARGE before MINI and oldest first, resetting their rows to 0 for
	 * refetching, until cacheSize is below evictTarget; false if rows run out first.
	 */
	private boolean evictToTarget()
	{
		if (cacheSize < maxCacheSize)
			return true;
		// After the first eviction, take only serves prioritized (negative) entries.
		normalPriority = false;
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		writableDatabase.beginTransaction();
		try {
			Cursor cursor = writableDatabase
					.rawQuery(
							"SELECT rowid, serviceId, originalid, bitmapKind FROM CacheFile WHERE 0 < priorityOrCachedTime ORDER BY bitmapKind DESC, priorityOrCachedTime ASC",
							null);
			cursor.moveToFirst();
			SQLiteStatement sqliteStatement = writableDatabase
					.compileStatement("UPDATE CacheFile SET priorityOrCachedTime = 0 WHERE rowid = ?");
			try {
				int i = 0;
				do {
					// The count check also covers an empty result, where moveToFirst leaves no
					// current row.
					if (i >= cursor.getCount())
						break;
					File cacheFile = diskCacheFile(cursor.getInt(1), cursor.getString(2),
							BitmapKind.fromCode(cursor.getInt(3)));
					long length = cacheFile.length();
					// Only a successful delete changes the count and the row; an undeletable file
					// is skipped.
					if (cacheFile.delete()) {
						cacheSize -= length;
						sqliteStatement.bindLong(1, cursor.getLong(0));
						sqliteStatement.execute();
						if (cacheSize < evictTarget) {
							return true;
						}
					}
					cursor.moveToNext();
					i++;
				} while (true);
			} finally {
				sqliteStatement.close();
				cursor.close();
				// Marking success here commits the resets when the loop returns early on reaching
				// the target.
				writableDatabase.setTransactionSuccessful();
			}
		} finally {
			writableDatabase.endTransaction();
			(new StringBuilder()).append("keep cache size: ").append(cacheSize / 1024L);
		}
		return false;
	}

	/**
	 * Returns to 0 each taken row whose file no longer exists, queueing it again, then opens both
	 * gates.
	 */
	private synchronized void resetStale()
	{
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		SQLiteStatement sqliteStatement = writableDatabase
				.compileStatement("UPDATE CacheFile SET priorityOrCachedTime = 0 WHERE serviceId = ? AND originalId = ? AND bitmapKind = ?");
		writableDatabase.beginTransaction();
		try {
			Cursor cursor = writableDatabase
					.rawQuery(
							"SELECT serviceId, originalId, bitmapKind FROM CacheFile WHERE 0 < priorityOrCachedTime",
							null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				int serviceId = cursor.getInt(0);
				String originalId = cursor.getString(1);
				int code = cursor.getInt(2);
				if (!diskCacheFile(serviceId, originalId, BitmapKind.fromCode(code)).exists()) {
					sqliteStatement.bindLong(1, serviceId);
					sqliteStatement.bindString(2, originalId);
					sqliteStatement.bindLong(3, code);
					sqliteStatement.execute();
				}
				cursor.moveToNext();
			}

			cursor.close();
			sqliteStatement.close();
			writableDatabase.setTransactionSuccessful();
		} finally {
			writableDatabase.endTransaction();
			writableDatabase.close();
		}
		for (PermitGate permitGate : signals) {
			permitGate.setReady(true);
		}
	}

	/**
	 * LARGE rows first lose any earlier priority; then each pending listed row gets MIN - 1 and
	 * each taken one the current time.
	 */
	public final synchronized void prioritize(int serviceId, IndexedList<String> originalIds)
	{
		if (originalIds.size() == 0)
			return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("UPDATE CacheFile SET priorityOrCachedTime = 0 WHERE priorityOrCachedTime < 0 AND bitmapKind = "
					+ BitmapKind.LARGE.code);
			String template = "UPDATE CacheFile SET priorityOrCachedTime = %s WHERE serviceId = ? AND originalId = ? AND bitmapKind = ?";
			// The else branch only runs on a row at or below 0, so MIN is at most 0 and the new
			// value at most -1.
			String clause1 = "CASE WHEN 0 < priorityOrCachedTime THEN %d ELSE (SELECT MIN(priorityOrCachedTime) FROM CacheFile) - 1 END";
			Calendar now = Calendar.getInstance();
			String clause2 = String.format(clause1, now.getTimeInMillis());
			SQLiteStatement stat = db.compileStatement(String.format(template, clause2));
			// Walking backwards gives the first id the lowest value: for a, b, c with no other
			// negatives, LARGE gets c -1, b -2, a -3 and MINI then c -4, b -5, a -6, so MINI rows
			// go first.
			for (int i = originalIds.size() - 1; i >= 0; i--) {
				String originalId = originalIds.get(i);
				stat.bindLong(1, serviceId);
				stat.bindString(2, originalId);
				stat.bindLong(3, BitmapKind.LARGE.code);
				stat.execute();
			}
			for (int i = originalIds.size() - 1; i >= 0; i--) {
				String originalId = originalIds.get(i);
				stat.bindLong(1, serviceId);
				stat.bindString(2, originalId);
				stat.bindLong(3, BitmapKind.MINI.code);
				stat.execute();
			}
			db.setTransactionSuccessful();
			stat.close();
			return;
		} finally {
			db.endTransaction();
			db.close();
			for (PermitGate permitGate : signals) {
				permitGate.setReady(true);
			}
		}
	}

	/**
	 * Reconciles the service's cached ids with entries through a temporary Picture table: state 1
	 * is a new entry, 0 an already cached id, -1 a cached id absent from entries.
	 */
	public final synchronized void syncService(int serviceId, Iterator<TimestampedEntry> entries,
			SyncEventListener eventListener, BitmapKind... fetchModes)
	{
		if (eventListener == null) {
			eventListener = new NoOpListener();
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		String sql;
		try {
			sql = "CREATE TEMP TABLE Picture(originalId TEXT PRIMARY KEY, priority INTEGER DEFAULT NULL, state INTEGER DEFAULT -1)";
			db.execSQL(sql);
			sql = "INSERT OR IGNORE INTO Picture(originalId) SELECT originalId FROM CacheFile WHERE serviceId = "
					+ serviceId;
			db.execSQL(sql);
			SQLiteStatement insert = db.compileStatement("INSERT INTO Picture VALUES(?, ?, 1)");
			SQLiteStatement update = db
					.compileStatement("UPDATE Picture SET state = 0 WHERE originalId = ?");
			while (entries.hasNext()) {
				TimestampedEntry e = entries.next();
				try {
					insert.bindString(1, e.title);
					insert.bindLong(2, e.timestamp);
					insert.execute();
				} catch (SQLiteConstraintException ex) {
					// A primary key clash means the title is already in Picture, from the cache or
					// a repeated entry, so it becomes state 0.
					update.bindString(1, e.title);
					update.execute();
				}
			}
			insert.close();
			update.close();
			sql = "CREATE INDEX index_Picture01 ON Picture(state, priority)";
			db.execSQL(sql);
			// Each requested kind adds one CacheFile row per new id; empty fetchModes adds none.
			for (BitmapKind kind : fetchModes) {
				String template = "INSERT INTO CacheFile(serviceId, originalId, bitmapKind) SELECT %d, originalId, %d FROM Picture WHERE state = 1 ORDER BY priority DESC";
				String sql1 = String.format(template, serviceId, kind.code);
				db.execSQL(sql1);
			}
			String sql2 = "SELECT originalId, priority FROM Picture WHERE state = 1";
			Cursor cursor = db.rawQuery(sql2, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				// Listener exceptions are printed and swallowed so one failing callback does not
				// end the transaction.
				try {
					eventListener.onDatedEntry(cursor.getString(0), new Date(cursor.getLong(1)));
				} catch (Throwable t) {
					t.printStackTrace();
				}
				cursor.moveToNext();
			}
			cursor.close();
			// Ids absent from entries lose their rows, then their files of every kind, whose
			// lengths leave cacheSize.
			sql = "DELETE FROM CacheFile WHERE originalId IN (SELECT originalId FROM Picture WHERE state = -1)";
			db.execSQL(sql);
			sql2 = "SELECT originalId FROM Picture WHERE state = -1";
			cursor = db.rawQuery(sql2, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String originalId = cursor.getString(0);
				for (BitmapKind m : BitmapKind.values()) {
					File file = diskCacheFile(serviceId, originalId, m);
					cacheSize -= file.length();
					file.delete();
				}
				try {
					eventListener.onStatus(originalId);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				cursor.moveToNext();
			}
			cursor.close();
			eventListener.onFinished();
			sql = "DROP INDEX index_Picture01";
			db.execSQL(sql);
			sql = "DROP TABLE Picture";
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// VACUUM runs after the transaction ends, since SQLite cannot vacuum inside one.
			db.execSQL("VACUUM");
			db.close();
		}
		resetStale();
	}

	/**
	 * Claims the next due row for the service under the lock, fetches it outside, and counts the
	 * file's bytes.
	 */
	public final void take(int serviceId, boolean miniOnly, FileResolver fetchCallback)
	{
		PermitGate permitGate = signals[miniOnly ? 0 : 1];
		int rowServiceId;
		String originalId;
		BitmapKind bitmapKind;
		do {
			permitGate.awaitReady();
			synchronized (this) {
				// Any eviction pass leaves normalPriority false, so afterwards only prioritized
				// rows are handed out.
				evictToTarget();
				SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
				try {
					// Rows at or below the threshold are due, lowest first, so negatives come
					// before zeros.
					String query = "SELECT rowid, serviceId, originalId, bitmapKind FROM CacheFile WHERE serviceId = %d AND priorityOrCachedTime <= %d %s ORDER BY priorityOrCachedTime ASC LIMIT 1";
					String miniMode = miniOnly ? "AND bitmapKind = " + BitmapKind.MINI.code
							: "";
					Cursor cursor = writableDatabase.rawQuery(String.format(query, serviceId,
							normalPriority ? 0 : -1, miniMode), null);
					try {
						if (cursor.getCount() == 0) {
							// With nothing due the gate closes and the loop waits on it until
							// prioritize or resetStale opens it.
							permitGate.setReady(false);
							String.format("BlockingDownloadQueue(TID:%x) take() blocked",
									Thread.currentThread().getId());
							continue;
						}
						cursor.moveToFirst();
						rowServiceId = cursor.getInt(1);
						originalId = cursor.getString(2);
						bitmapKind = BitmapKind.fromCode(cursor.getInt(3));
						Calendar now = Calendar.getInstance();
						String sql = "UPDATE CacheFile SET priorityOrCachedTime = %d WHERE rowid = %d";
						sql = String.format(sql, now.getTimeInMillis(), cursor.getInt(0));
						// The current time makes the row positive, so no other taker claims it.
						writableDatabase.execSQL(sql);
					} finally {
						cursor.close();
					}
				} finally {
					writableDatabase.close();
				}
			}
			break;
		} while (true);
		// The file is fetched outside the lock so other queue operations are not blocked meanwhile.
		File file = fetchCallback.resolveFile(rowServiceId, originalId, bitmapKind);
		// A null or missing file adds nothing to cacheSize.
		if ((file != null) && file.exists()) {
			cacheSize += file.length();
		}
		(new StringBuilder()).append("disk-cache: ").append(cacheSize / 1024L);
	}

	/**
	 * Empties the queue table and resets the byte count to zero.
	 */
	public final synchronized void clear()
	{
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		writableDatabase.execSQL("DELETE FROM CacheFile");
		writableDatabase.execSQL("VACUUM");
		writableDatabase.close();
		cacheSize = 0L;
	}
}
