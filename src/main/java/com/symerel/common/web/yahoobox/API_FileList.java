/*
 * Picks the first request step of a listing for a folder id. File and Directory each get a
 * FileListPageProtocol starting at page 1, with its flag false for files and true for directories.
 * DirectoryRecursive gets a RecursiveDirectoryProtocol.
 */
package com.symerel.common.web.yahoobox;

import com.symerel.common.web.HttpRequestStep;

final class API_FileList {

	public static HttpRequestStep createList(String uniqId, API_FileList$Filter filter, JsonVisitor visitor) {
		HttpRequestStep retval;
		
		switch (filter) {
			case File:
				retval = new FileListPageProtocol(uniqId, 1, false, visitor);
				break;
			case Directory:
				retval = new FileListPageProtocol(uniqId, 1, true, visitor);
				break;
			case DirectoryRecursive:
				retval = new RecursiveDirectoryProtocol(uniqId, visitor);
				break;
			default:
				throw new AssertionError();
			
		}
		
		return retval;
	}
}
