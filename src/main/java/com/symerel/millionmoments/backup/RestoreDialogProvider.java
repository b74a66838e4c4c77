/*
 * Builds the OK-only dialog that startRestore shows instead of restoring when the picture count is
 * zero. It uses the weakly held activity of its RestoreTask, and a RestoreDialogListener that just
 * dismisses the dialog.
 */
package com.symerel.millionmoments.backup;

import android.app.Dialog;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.R;

final class RestoreDialogProvider implements DialogFactory {

	final RestoreTask restoreTask;

	RestoreDialogProvider(final RestoreTask task) {
		this.restoreTask = task;
	}

	@Override
	public final Dialog createDialog(final SdnaActivity activity) {
		return restoreTask.activityRef.get().createOkDialog(
				ScApp.getAppContext().getString(
						R.string.setting_restorelink_title),
				ScApp.getAppContext().getString(
						R.string.dialog_au_cloud_upload_app_title1),
				new RestoreDialogListener(this));
	}
}
