/*
 * Startup step for SplashActivity: if BackupManager reports backups, it shows a dialog from
 * RestoreConfirmDialogFactory; otherwise it opens the main screen directly.
 */
package com.symerel.millionmoments.activity;

import com.symerel.millionmoments.backup.BackupManager;

final class SplashCheckRunnable implements Runnable {
	final SplashActivity activity;

	SplashCheckRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (BackupManager.hasBackups()) {
			this.activity.showDialog(new RestoreConfirmDialogFactory(this));
		} else {
			this.activity.openMainScreen(this.activity);
		}
	}
}
