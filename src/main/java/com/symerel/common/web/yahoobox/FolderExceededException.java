/*
 * Signals an upload whose error detail was FOLDER_EXCEEDED; its message is empty.
 */
package com.symerel.common.web.yahoobox;

import com.symerel.common.web.ServerException;

public final class FolderExceededException extends ServerException {
	
	public FolderExceededException() {
		super("");
	}
	
}
