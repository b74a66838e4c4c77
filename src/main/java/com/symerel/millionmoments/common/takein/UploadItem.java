package com.symerel.millionmoments.common.takein;

/**
 * The second value is passed to the upload call as the remote name.
 */
final class UploadItem {
	
	public String path;
	public String name;

	public UploadItem(String path, String name) {
		this.path = path;
		this.name = name;
	}
}
