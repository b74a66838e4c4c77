package com.symerel.millionmoments.common.takein;

/**
 * The second value is passed to the upload call as the comment.
 */
final class UploadItem {
	
	public String path;
	public String comment;

	public UploadItem(String path, String comment) {
		this.path = path;
		this.comment = comment;
	}
}
