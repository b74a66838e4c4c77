/*
 * Derives the restore paths: a tmp directory under the product data directory, tmp.db inside it,
 * and tmp.db-journal, the SQLite journal for tmp.db. The restore methods delete all three in their
 * finally blocks.
 */
package com.symerel.millionmoments.backup;

import com.symerel.millionmoments.core.App;

import java.io.File;

/**
 * Paths of the temporary files used while restoring.
 */
final class BackupPaths {

	public static File tempDirectory() {
		return new File(App
				.getProductType().getDataDir(), "tmp");
	}

	public static File tempDatabaseFile() {
		return new File(tempDirectory(), "tmp.db");
	}

	public static File journalFile() {
		return new File(tempDirectory(), "tmp.db-journal");
	}
}
