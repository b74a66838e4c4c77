/*
 * Opens the restore screen when backups exist; otherwise it shows the activity's managed dialog
 * with id 24.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;

import com.symerel.millionmoments.activity.RestoreActivity;
import com.symerel.millionmoments.backup.BackupManager;

final class RestoreAction implements ActivityAction {
	@Override
	public final void perform(Activity activity) {
		if (BackupManager.hasBackups()) {
			RestoreActivity.launch(activity);
		} else {
			activity.showDialog(24);
		}
	}
}
