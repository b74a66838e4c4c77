/*
 * Dialog cancel listener that clears PageActivity's uploadInProgress flag, so cancelling the
 * dialog does not leave that flag set.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class PageCancelListener implements DialogInterface.OnCancelListener {

	final PageActivity activity;

	PageCancelListener(final PageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Cancelling the dialog releases the footer latch.
		this.activity.uploadInProgress = false;
	}
}
