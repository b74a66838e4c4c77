/*
 * Immutable value returned by a restore; the four fields are public and final and set once in the
 * constructor, so readers take them directly without getters.
 */
package com.symerel.millionmoments.core.dao;

/**
 * Outcome of a restore: whether it succeeded, whether it stopped for lack of free space, and the
 * picture counts of the backup and of the database after the restore.
 */
public final class RestoreResult {

	public final boolean success;
	public final boolean noSpace;
	public final int backupPictureCount;
	public final int restorePictureCount;

	public RestoreResult(boolean success, boolean noSpace,
		int backupPictureCount, int restorePictureCount) {
		this.success = success;
		this.noSpace = noSpace;
		this.backupPictureCount = backupPictureCount;
		this.restorePictureCount = restorePictureCount;
	}
}
