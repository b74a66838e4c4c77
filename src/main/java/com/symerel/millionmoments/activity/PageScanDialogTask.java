/*
 * Runnable that shows PageActivity's dialog 2 with the scanned-Uri Bundle, reaching the activity
 * through the listener that created it.
 */
package com.symerel.millionmoments.activity;

import android.os.Bundle;

final class PageScanDialogTask implements Runnable {

	final PageScanCompletedListener scanListener;

	private final Bundle bundle;

	PageScanDialogTask(final PageScanCompletedListener scanListener, final Bundle bundle) {
		this.scanListener = scanListener;
		this.bundle = bundle;
	}

	@Override
	public final void run() {
		this.scanListener.activity.showDialog(2, this.bundle);
	}
}
