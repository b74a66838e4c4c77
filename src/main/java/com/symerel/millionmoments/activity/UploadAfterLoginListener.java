/*
 * Result listener for the Yahoo! Box login that runs before an upload; it keeps the file so the
 * upload can go ahead afterwards.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;

import java.io.File;

import com.symerel.common.lang.collect.ResultListener;

/**
 * Uploads only after the Yahoo! Box login returns RESULT_OK; any other code does nothing.
 */
final class UploadAfterLoginListener implements ResultListener {
	
	final BaseActivity activity;
	/**
	 * The file chosen before the login, passed unchanged to doUpload.
	 */
	private final File file;
	
	UploadAfterLoginListener(BaseActivity owner, File file) {
		this.activity = owner;
		this.file = file;
	}

	@Override
	public void onResult(int resultCode) {
		// RESULT_CANCELED or any other code drops the upload.
		if (resultCode == Activity.RESULT_OK) {
			activity.doUpload(file);
		}
	}

}
