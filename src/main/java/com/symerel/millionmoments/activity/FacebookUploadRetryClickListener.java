/*
 * Click handler for the retry view; it keeps no state of its own and resets nothing before calling
 * upload.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

final class FacebookUploadRetryClickListener implements
		View.OnClickListener {

	final FacebookUploadDialogActivity activity;

	FacebookUploadRetryClickListener(
			final FacebookUploadDialogActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Starts the upload from this dialog activity.
		this.activity.upload();
	}
}
