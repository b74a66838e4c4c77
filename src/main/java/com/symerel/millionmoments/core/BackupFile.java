/*
 * File whose name encodes its kind and creation time: an a or m prefix, a yyyyMMdd-HHmmss
 * timestamp and the .mmbackup suffix. The constructor parses that timestamp into date, create
 * builds such a name for the current second, and Type supplies name filters.
 */
package com.symerel.millionmoments.core;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class BackupFile extends File {

	static private String DATE_PATTERN = "yyyyMMdd-HHmmss";

	public enum Type {

		AUTO("a[0-9]{8}-[0-9]{6}.mmbackup", 1),

		MANUAL("m[0-9]{8}-[0-9]{6}.mmbackup", 5);

		Type(String filePattern, int priority) {
			this.filePattern = filePattern;
			this.priority = priority;
		}

		public final FilenameFilter getFilter() {
			return new BackupTypeFilter(Type.this);
		}

		public int priority;

		String filePattern;
	}

	public Date date;

	public BackupFile(File file) {
		super(file.getAbsolutePath());
		this.date = parseDate();
	}

	private Date parseDate() {
		try {
			// the file name is a one-letter type prefix followed by the date
			final String dateString = getName().substring(1, DATE_PATTERN.length() + 1);
			return new SimpleDateFormat(DATE_PATTERN).parse(dateString);
		} catch (ParseException e) {
			throw new AssertionError();
		}
	}

	public static BackupFile create(File outputDir, Type type) {
		final String now = new SimpleDateFormat(DATE_PATTERN).format(new Date());
		final File file = new File(outputDir, String.format("%s%s.mmbackup", type == Type.AUTO ? "a" : "m", now));
		return new BackupFile(file);
	}
}
