/*
 * Streams an HTTP response body into a sibling .downloading file and only then replaces the
 * request's target with it, so the target never holds a partly written body.
 */
package com.symerel.common.web;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

import com.symerel.common.lang.collect.StreamReader;

// used by download
final class FileWriteHandler implements StreamReader
{
	final HttpDownloadRequest request;
	File tempFile;

	FileWriteHandler(HttpDownloadRequest request)
	{
		this.request = request;
		// The temp name is the target's absolute path plus .downloading, so both files sit in the
		// same directory.
		tempFile = new File(request.target.getAbsolutePath() + ".downloading");
	}

	@Override
	public final Object read(InputStream stream) throws IOException
	{
		FileUtils.copyInputStreamToFile(stream, tempFile);
		request.target.delete();
		tempFile.renameTo(request.target);
		// Returns null because the content now lives on disk.
		return null;
	}
}
