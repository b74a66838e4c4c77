/*
 * Handles a pick in the share-choice dialog: removes dialog 1 from the activity, then dispatches
 * on the picked item index.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

import com.symerel.common.web.facebook.FacebookRequestFactory;

import java.io.File;

final class ShareDialogClickListener implements DialogInterface.OnClickListener {
	
	final BaseActivity activity;
	private final String filePath;
	private final boolean isPublic;
	private final int fileOptionIndex;
	private final int otherOptionIndex;
	
	ShareDialogClickListener(BaseActivity owner, String filePath, boolean isPublic, int fileOptionIndex, int otherOptionIndex) {
		this.activity = owner;
		this.filePath = filePath;
		this.isPublic = isPublic;
		this.fileOptionIndex = fileOptionIndex;
		this.otherOptionIndex = otherOptionIndex;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		activity.removeDialog(1);
		// Item 0 is the Facebook choice: with a stored token the upload screen opens directly,
		// otherwise the activity's own share path runs. It is checked first, so a fileOptionIndex
		// or otherOptionIndex of 0 never reaches its branch.
		if (item == 0) {
			if (FacebookRequestFactory.loadStoredToken() != null) {
				FacebookUploadDialogActivity.start(activity, filePath, isPublic);
			} else {
				activity.shareToFacebook(filePath, isPublic);
			}
		} else if (item == fileOptionIndex) {
			activity.uploadInProgress = false;
			activity.startYahooUpload(new File(filePath));
		} else if (item == otherOptionIndex) {
			activity.onInitData();
		}
	}
}
