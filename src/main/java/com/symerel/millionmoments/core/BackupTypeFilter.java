/*
 * Accepts a file name only when the whole name matches its backup type's regular expression,
 * through String.matches.
 */
package com.symerel.millionmoments.core;

import java.io.File;
import java.io.FilenameFilter;

final class BackupTypeFilter implements FilenameFilter {

	final BackupFile.Type type;

	BackupTypeFilter(BackupFile.Type type) {
		this.type = type;
	}

	@Override
	public final boolean accept(File dir, String filename) {
		return filename.matches(this.type.filePattern);
	}
}
