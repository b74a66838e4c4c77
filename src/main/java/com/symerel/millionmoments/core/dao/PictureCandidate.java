/*
 * Immutable, package-private value holder used inside the dao package for one file that matches a
 * backup picture; every field is final and is set only by the constructor, so a candidate never
 * changes after creation.
 */
package com.symerel.millionmoments.core.dao;

/**
 * A storage file that matches a backup picture by name, size and shot time, with the number of
 * trailing directory names its path shares with the backup's path.
 */
final class PictureCandidate {

	final int pictureId;
	final String fileName;
	final String filePath;
	final String storagePath;
	final int commonSize;

	PictureCandidate(int pictureId, String fileName, String filePath,
		String storagePath, int commonSize) {
		this.pictureId = pictureId;
		this.fileName = fileName;
		this.filePath = filePath;
		this.storagePath = storagePath;
		this.commonSize = commonSize;
	}
}
