/*
 * Copies a downloaded stream into the target's path plus ".downloading", then deletes the target
 * and renames the copy onto it. A copy that throws midway leaves the existing target untouched.
 * read always returns null.
 */
package com.symerel.common.web.yahoobox;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

import com.symerel.common.lang.collect.StreamReader;

final class FileDownloadHandler implements StreamReader {

	final FileDownloadProtocol	owner;
	private final File target;
	File 	tempFile;
	
	
	FileDownloadHandler(FileDownloadProtocol owner, File downloadTarget) {
		this.owner	 = owner;
		this.target	 = downloadTarget;
		this.tempFile = new File(downloadTarget.getAbsolutePath() + ".downloading");
	}


	@Override
	public final Object read(InputStream input) throws IOException {
		FileUtils.copyInputStreamToFile(input, this.tempFile);
		
		// リネーム
		this.target.delete();
		this.tempFile.renameTo(this.target);
		
		return null;
	}

}
