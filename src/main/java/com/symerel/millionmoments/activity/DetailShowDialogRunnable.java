/*
 * Deferred call that shows DetailActivity's dialog 4 with the Bundle captured at construction, so
 * the dialog's arguments travel with the Runnable.
 */
package com.symerel.millionmoments.activity;

import android.os.Bundle;

final class DetailShowDialogRunnable implements Runnable {

	private final Bundle bundle;
	final DetailActivity activity;

	DetailShowDialogRunnable(final DetailActivity activity,
			final Bundle bundle) {
		this.activity = activity;

		this.bundle = bundle;
	}

	@Override
	public final void run() {
		this.activity.showDialog(4, this.bundle);
	}
}
