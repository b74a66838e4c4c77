/*
 * Runnable that, when run, sets the SendPictureActivity's import check box to checked.
 */
package com.symerel.millionmoments.activity;

final class SendPictureCheckRunnable implements Runnable {
	final SendPictureActivity activity;
	SendPictureCheckRunnable(SendPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.importCheckBox().setChecked(true);
	}
}
