/*
 * Completion callback passed to BackupActions.restoreLatestAutoBackup by SplashStartupRunnable;
 * when the restore is done, it opens SplashActivity's main screen.
 */
package com.symerel.millionmoments.activity;

import com.symerel.millionmoments.core.ui.CompletionCallback;

final class SplashMigrationCallback implements CompletionCallback {
	final SplashStartupRunnable task;

	SplashMigrationCallback(SplashStartupRunnable task) {
		this.task = task;
	}

	@Override
	public final void onComplete() {
		this.task.activity.openMainScreen(this.task.activity);
	}
}
