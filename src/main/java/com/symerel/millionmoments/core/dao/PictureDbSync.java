/*
 * Restores a backup database into the main one while relinking pictures to files found on the
 * device. synchronizeDatabase checks the backup's package name; unless in debug mode, it then adds
 * work columns to the backup's Picture table, fills StoragePicture by walking the storage roots,
 * and flags pictures found at the same name and directory. The rest are matched by name, size and
 * EXIF time, choosing the storage directory that shares the most trailing path segments, and
 * pictures still unmatched are deleted before the backup is copied into the main database. Each
 * step polls the cancelled flag, and runs are serialized on the class lock.
 */
package com.symerel.millionmoments.core.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import com.symerel.common.database.DbUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.core.App;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

/**
 * バックアップデータベースを復元するクラス。
 */
public class PictureDbSync {

	/* 同期を中止するか。 */
	private boolean cancelled = false;

	/**
	 * Helper for the main database, recreated on every synchronizeDatabase call.
	 */
	private SQLiteOpenHelper defaultHelper;

	/**
	 * Helper opened on the backup path; the backup file itself is altered during matching.
	 */
	private SQLiteOpenHelper sourceHelper;

	/* バックアップファイルへのパス。 */
	private String sourcePath;

	/**
	 * 二つのパスの末尾から共通する要素の数を取得します。
	 * @param p 取得元の一方のパス。
	 * @param q 取得元のもう一方のパス。
	 * @return 末尾から共通する要素の数。
	 */
	private static int countCommonSuffixSegments(String p, String q) {
		// A backslash must be escaped for split's regex, while on '/' systems the separator is
		// used as is. String.split drops trailing empty strings, so "DCIM/Camera/" and
		// "sdcard/DCIM/Camera/" become [DCIM, Camera] and [sdcard, DCIM, Camera]; comparing Camera
		// and then DCIM from the end returns 2.
		String regex = File.separatorChar == '\\' ? "\\\\" : File.separator;
		String[] a = p.split(regex);
		String[] b = q.split(regex);

		final int n = a.length < b.length ? a.length : b.length;
		int r = 0;
		// Stops at the first differing segment from the end, so matches further up the path do not
		// count.
		for (int i = 1; i <= n; ++i) {
			if (a[a.length - i].equals(b[b.length - i])) {
				++r;
				continue;
			}
			break;
		}
		return r;
	}

	/*
	 * 設定テーブルからパッケージ名を読み取ります。 
	 */
	private static String readConfiguredPackageName(SQLiteDatabase db) {
		String packageName = "";
		try {
			// stringForQuery throws SQLiteDoneException when Configuration has no row; the empty
			// initial value is returned instead and then fails the package check in
			// synchronizeDatabase.
			packageName =
				DatabaseUtils.stringForQuery(db, "SELECT packageName FROM Configuration", null);
		} catch(SQLiteDoneException e) {
			// ignore.
		}
		return packageName;
	}

	private void insertPicturesFrom(SQLiteDatabase db, SQLiteStatement s, File current)
	throws InterruptedException {
		// Depth-first walk in which listFiles returns null for unreadable or non-directory paths,
		// ending that branch. Only readable files that App.isImageFile accepts are inserted, and a
		// file reached from two different roots is inserted twice.
		if(cancelled) throw new InterruptedException();

		File[] children = current.listFiles();
		if(children == null) {
			return;
		}

		for(File child : children) {
			if(cancelled) throw new InterruptedException();
			if(!child.exists()) {
				continue;
			}
			if(child.isDirectory()) {
				insertPicturesFrom(db, s, child);
				continue;
			} else if(!child.isFile()) {
				continue;
			}
			if(!(child.exists() && child.isFile() && child.canRead())
				|| !App.isImageFile(child)) {
				continue;
			}

			// 一度登録したファイルかチェックするのではなく、すべて列挙して後でまとめてチェックする。
			String pathName = child.getAbsolutePath();
			String fileName = FilenameUtils.getName(pathName);
			String filePath = FilenameUtils.getPath(pathName);
			long fileSize = child.length();
			long exifDateTime = Picture.getExifTimeMillis(child);
			s.bindString(1, pathName);
			s.bindString(2, fileName);
			s.bindString(3, filePath);
			s.bindLong(4, fileSize);
			s.bindLong(5, exifDateTime);
			s.executeInsert();
		}
	}

	/*
	 * 適切なパスだけバックアップ元のパスに上書きします。
	 */
	private void insertBestCandidate(SQLiteStatement stmt, ArrayList<PictureCandidate> l)
	throws InterruptedException {
		// Only the candidate with the largest commonSize is written. Because the comparison is
		// strictly greater-than, the first candidate in cursor order wins ties, and candidates
		// with 0 and 2 common segments pick the second.
		if(l.size() == 0) return;

		// 共通部分が最も多い候補のパスだけを更新する。
		PictureCandidate c = null;
		for(PictureCandidate r : l) {
			if(cancelled) throw new InterruptedException();
			if(c == null || r.commonSize > c.commonSize) {
				c = r;
			}
		}
		if(c != null) {
			// storagePath has no leading separator (FilenameUtils.getPath), so it is rooted here
			// rather than resolved against the working directory.
			File file = new File(File.separator + c.storagePath, c.fileName);
			// Through the bound statement this rewrites the backup's pathName and work_filePath to
			// the storage location and sets work_fileExistFlag.
			stmt.bindString(1, file.getAbsolutePath());
			stmt.bindString(2, c.storagePath);
			stmt.bindLong(3, c.pictureId);
			stmt.execute();
		}
	}

	/*
	 * バックアップ元のPictureテーブルにファイル名とディレクトリを書き込みます。
	 */
	private void updateWorkFileNames(SQLiteDatabase db)
	throws InterruptedException {
		// Splits each pathName once into work_fileName and work_filePath inside one transaction,
		// so the later SQL joins compare plain columns; "/sdcard/DCIM/a.jpg" gives "a.jpg" and
		// "sdcard/DCIM/".
		SQLiteStatement updateStmt =
			db.compileStatement("UPDATE Picture SET work_fileName = ?, work_filePath = ? WHERE _id = ?");
		Cursor c = db.rawQuery("SELECT _id, pathName FROM Picture", null);

		try {
			db.beginTransaction();
			for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				if(cancelled) throw new InterruptedException();

				int pictureId = c.getInt(0);
				String pathName = c.getString(1);
				String fileName = FilenameUtils.getName(pathName);
				String filePath = FilenameUtils.getPath(pathName);

				updateStmt.bindString(1, fileName);
				updateStmt.bindString(2, filePath);
				updateStmt.bindLong(3, pictureId);
				updateStmt.execute();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			c.close();
			updateStmt.close();
		}
	}

	/* メモリカードのすべてのファイルを列挙します。この処理が遅い可能性が高いです。 */
	private void scanStorageVolumes(SQLiteDatabase db)
	throws InterruptedException {
		// ストレージボリュームをすべて検出します。
		SQLiteStatement insertStmt = db.compileStatement(
			"INSERT INTO StoragePicture(pathName, fileName, filePath, fileSize, exifDateTime)" +
			" VALUES (?, ?, ?, ?, ?)");
		// An environment variable whose name contains STORAGE may list several roots separated by
		// ':', and the set drops exact duplicates.
		Map<String, String> map = System.getenv();
		HashSet<String> pathSet = new HashSet<String>();
		for(Map.Entry<String, String> pair : map.entrySet()) {
			if(pair.getKey().indexOf("STORAGE") >= 0) {
				String value = pair.getValue();
				String[] roots = value.split(":");
				for(String path : roots) {
					pathSet.add(path);
				}
			}
		}
		// The primary external storage as the platform reports it, for systems that set no such
		// variable.
		pathSet.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		String[] storageVolumes = pathSet.toArray(new String[]{});

		// All inserts share one transaction, so a cancel rolls back a partly filled
		// StoragePicture.
		db.beginTransaction();
		try {
			for(String path : storageVolumes) {
				if(cancelled) throw new InterruptedException();
				insertPicturesFrom(db, insertStmt, new File(path));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			insertStmt.close();
		}
	}

	/* ファイル名、ファイルサイズ、撮影日時が合致するか調べて同期フラグを立てます。 */
	private void matchStoragePictures(SQLiteDatabase db)
	throws InterruptedException {
		// まず　ファイル名、ファイルサイズ、撮影日時が合致する全ての組み合わせを列挙します。
		StringBuilder buf = new StringBuilder();
		// Joins only pictures not yet flagged, pairing each with every storage file of the same
		// name, size and EXIF time; t.filePath is the storage directory.
		buf.append("SELECT b._id, b.work_fileName, b.work_filePath, t.filePath ");
		buf.append("FROM Picture AS b ");
		buf.append("INNER JOIN StoragePicture AS t ON ");
		buf.append("t.fileName = b.work_fileName AND ");
		buf.append("t.fileSize = b.fileSize AND ");
		buf.append("t.exifDateTime = b.exifDateTime ");
		buf.append("WHERE b.work_fileExistFlag = 0 ");
		// Sorting by _id within each name is required: the loop groups rows by a change in b._id,
		// and an unsorted result would split the groups.
		buf.append("ORDER BY b.work_fileName, b.work_filePath, b._id, t.filePath");
		String SQL_GET_FILENAMES = buf.toString();

		// 同期フラグを立てるステートメント
		// バックアップ元のパスはストレージ上のパスに合致するように更新する。
		final String SQL_UPDATE_EXIST_FLAG =
			"UPDATE Picture SET work_fileExistFlag = 1" + ", pathName = ?" +
			", work_filePath = ?" + " WHERE _id = ?";
		SQLiteStatement updateStmt = db.compileStatement(SQL_UPDATE_EXIST_FLAG);

		Cursor c = db.rawQuery(SQL_GET_FILENAMES, null);
		try {
			db.beginTransaction();
			String previousFileName = null;
			int previousPictureId = 0;
			ArrayList<PictureCandidate> candidates = new ArrayList<PictureCandidate>();
			PictureCandidate candidate = null;
			// ファイル名が合致するレコードが複数ある場合は、ベストなものをみつけます。
			// 実はPictureテーブルにも同じファイル名のレコードがある可能性もある点に注意すること。
			for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				if(cancelled) throw new InterruptedException();

				int pictureId = c.getInt(0);
				String fileName = c.getString(1);
				String filePath = c.getString(2);
				String storagePath = c.getString(3);
				int commonSize = countCommonSuffixSegments(filePath, storagePath);

				// A change of backup picture closes the previous group; only the best candidate of
				// each group is written.
				if(previousFileName != null
					&& (!fileName.equals(previousFileName) || pictureId != previousPictureId)) {
					// 変わったので、前のファイル名のアップデート
					insertBestCandidate(updateStmt, candidates);
					candidates.clear();
				}

				// 候補を追加
				candidate = new PictureCandidate(
					pictureId, fileName, filePath, storagePath, commonSize);
				candidates.add(candidate);
				previousFileName = fileName;
				previousPictureId = pictureId;
			}

			// Flushes the last group; when there are no rows the list is empty and nothing is
			// written.
			insertBestCandidate(updateStmt, candidates);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			c.close();
			updateStmt.close();
		}
	}

	private static int countPictures(SQLiteDatabase db) {
		return (int)DatabaseUtils.longForQuery(
			db, "SELECT COUNT(*) FROM Picture", null);
	}


	/**
	 * 指定したデータベースをメインデータベースと同期します。
	 * @param path アタッチするデータベースへのパス。
	 * @param debugMode trueの場合はストレージとの照合を行いません。
	 * @return 同期結果。
	 */
	public final RestoreResult synchronizeDatabase(String path, boolean debugMode) {
		// Clears any cancel left over from an earlier run before starting.
		cancelled = false;

		// デバッグ用メッセージ（出力はしない）
		new StringBuilder("DEBUG MODE : ").append(debugMode);

		// The class lock serializes syncs across all instances, since each one opens and rewrites
		// the main database.
		synchronized(PictureDbSync.class) {
			SQLiteDatabase db = null;
			SQLiteDatabase sourceDb = null;
			int sourcePictureCount = 0;
			try {
				this.sourcePath = path;
				defaultHelper = new AppDatabaseHelper();
				sourceHelper = new AppDatabaseHelper(path);

				// アタッチ前に一旦バージョンアップさせる。
				sourceHelper.getWritableDatabase().close();

				// Reopened after the close above; both handles are closed in finally on every
				// exit.
				sourceDb = sourceHelper.getWritableDatabase();
				db = defaultHelper.getWritableDatabase();

				// 設定されているパッケージ名をチェック
				final String packageName = readConfiguredPackageName(sourceDb);
				// A backup from another package, or one with no Configuration row, returns a
				// failed result before any Picture data is changed.
				if(!ScApp.getAppContext().getPackageName().equals(packageName)) {
					return new RestoreResult(false, false, sourcePictureCount, 0);
				}

				// 復帰前に　または　端末交換後　の写真の数
				if(cancelled) throw new InterruptedException();
				sourcePictureCount = countPictures(sourceDb);

				// Debug mode skips all storage matching, so every backup picture is copied as is.
				if(!debugMode) {
					if(cancelled) throw new InterruptedException();
					sourceDb.beginTransaction();
					try {
						// The backup must not already have these columns, because SQLite rejects a
						// duplicate column and the general catch turns that into a failed result.
						sourceDb.execSQL("ALTER TABLE Picture ADD COLUMN work_fileName TEXT DEFAULT NULL");
						sourceDb.execSQL("ALTER TABLE Picture ADD COLUMN work_filePath TEXT DEFAULT NULL");
						sourceDb.execSQL("ALTER TABLE Picture ADD COLUMN work_fileExistFlag INTEGER DEFAULT 0");
						sourceDb.setTransactionSuccessful();
					} finally {
						sourceDb.endTransaction();
					}

					if(cancelled) throw new InterruptedException();
					updateWorkFileNames(sourceDb);

					if(cancelled) throw new InterruptedException();
					sourceDb.beginTransaction();
					try {
						sourceDb.execSQL("DROP TABLE IF EXISTS StoragePicture");

						StringBuilder buf = new StringBuilder();
						buf.append("CREATE TABLE StoragePicture( ");
						buf.append("_id INTEGER PRIMARY KEY, ");
						buf.append("pathName TEXT DEFAULT NULL, ");
						buf.append("fileName TEXT DEFAULT NULL, ");
						buf.append("filePath TEXT DEFAULT NULL, ");
						buf.append("fileSize INTEGER NOT NULL DEFAULT 0, ");
						buf.append("exifDateTime INTEGER NOT NULL DEFAULT 0)");

						sourceDb.execSQL(buf.toString());
						sourceDb.setTransactionSuccessful();
					} finally {
						sourceDb.endTransaction();
					}

					if(cancelled) throw new InterruptedException();
					scanStorageVolumes(sourceDb);

					if(cancelled) throw new InterruptedException();
					StringBuilder b = new StringBuilder();
					// Exact pass: pictures whose name and directory both still exist on storage
					// are flagged without changing pathName.
					b.append("UPDATE Picture SET work_fileExistFlag = 1 ");
					b.append("WHERE work_fileExistFlag = 0 AND ");
					b.append("EXISTS (");
					b.append("SELECT _id FROM StoragePicture  ");
					b.append("WHERE fileName     = Picture.work_fileName AND ");
					b.append("  filePath     = Picture.work_filePath ");
					b.append(")");
					sourceDb.execSQL(b.toString());

					if(cancelled) throw new InterruptedException();
					matchStoragePictures(sourceDb);

					if(cancelled) throw new InterruptedException();
					// Pictures still unflagged had no match on storage and are removed from the
					// backup before it is copied.
					sourceDb.execSQL(String.format("DELETE FROM Picture WHERE work_fileExistFlag = %d", 0));
				}

				// アタッチしてコピーする。ここにエラーがあると誤りです！
				DbUtils.copyFromAttached(db, this.sourcePath, "tmp");

				// 復帰後 または　端末交換後の写真の数
				final int currentPictureCount = countPictures(db);

				return new RestoreResult(true, false, sourcePictureCount, currentPictureCount);
			} catch(InterruptedException e) {
				return new RestoreResult(false, false, sourcePictureCount, 0);
			} catch(Exception e) {
				e.printStackTrace();
				return new RestoreResult(false, false, sourcePictureCount, 0);
			} finally {
				if(sourceDb != null) {
					sourceDb.close();
				}
				if(db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * 同期処理を中断します。
	 */
	public final void cancel() {
		// Only sets the flag; the running sync notices it at its next check and returns a failed
		// result.
		cancelled = true;
	}
}
