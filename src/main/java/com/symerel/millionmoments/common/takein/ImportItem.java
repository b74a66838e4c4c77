/*
 * Carries one entry of a folder or photo listing between the collectors, the list views and the
 * import sources.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.web.WebPhoto;

public final class ImportItem {
	
	public ImportItem(String fileName, Integer size, String url){
		this.fileName = fileName;
		this.fileSize = size;
		this.url = url;
		this.webFile = null;
	}
	
	public String fileName;
	public Integer fileSize;
	/**
	 * The collectors store the service's folder id here, and the item task passes it on as the
	 * folder to list.
	 */
	public String url;

	/**
	 * Starts out null; the constructor never sets it from its arguments.
	 */
	public WebPhoto webFile;

	
}
