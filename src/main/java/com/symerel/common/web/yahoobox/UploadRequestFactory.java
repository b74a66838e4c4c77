/*
 * Builds the upload POST with all the file metadata in headers: the session token, the parent
 * UniqId, the file name, an MD5 of the content encoded by ByteEncoder, and box-rename set to 1. No
 * body or auth header is set here. I/O failures while the file is read for the digest become
 * AssertionError with the cause attached.
 */
package com.symerel.common.web.yahoobox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.client.methods.HttpPost;

import com.symerel.common.extensions.ByteEncoder;
import com.symerel.common.extensions.Md5Utils;

final class UploadRequestFactory {
	
	static HttpPost buildUploadRequest(String idToken, String parentUniqId, File file) {
		try {
			HttpPost request = new HttpPost("https://ex.upload.box.yahooapis.jp/v1/upload?output=json");
			request.setHeader("box-obj-sid", idToken);
			request.setHeader("box-obj-parentuniqid", parentUniqId);
			request.setHeader("box-obj-filename", file.getName());
			request.setHeader("box-obj-md5", ByteEncoder.encode(Md5Utils.md5(new FileInputStream(file))));
			request.setHeader("box-rename", "1");
			return request;
		} catch (FileNotFoundException ex) {
			throw new AssertionError(ex);
		} catch (IOException ex) {
			throw new AssertionError(ex);
		}
	}
	
}
