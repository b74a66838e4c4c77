/*
 * Click handler that closes its FacebookUploadDialogActivity by calling finish, whatever view was
 * tapped.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

final class FacebookUploadCloseClickListener implements
		View.OnClickListener {

	final FacebookUploadDialogActivity activity;

	FacebookUploadCloseClickListener(
			final FacebookUploadDialogActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}
}
