/*
 * Builds the restore progress dialog through the activity held in the weak reference, using
 * localized title, message and cancel label strings. It passes itself to a ProgressCancelListener
 * so a cancel can reach the task's RestoreTask.
 */
package com.symerel.millionmoments.backup;

import android.app.Dialog;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.BaseActivity;

import java.lang.ref.WeakReference;

final class ProgressDialogProvider implements DialogFactory {

	final RestoreAsyncTask asyncTask;

	private final WeakReference activityRef;

	ProgressDialogProvider(final RestoreAsyncTask asyncTask,
			final WeakReference activityRef) {
		this.asyncTask = asyncTask;
		this.activityRef = activityRef;
	}

	@Override
	public final Dialog createDialog(final SdnaActivity activity) {
		// The dialog is built from the weakly referenced activity cast to BaseActivity, not from
		// the activity passed in. get() returns null once that activity has been collected.
		return ((BaseActivity) this.activityRef.get())
				.createProgressDialog(
						ScApp.getAppContext()
								.getString(
										R.string.setting_restorelink_title),
						ScApp.getAppContext()
								.getString(
										R.string.dialog_restorelink_progress_message),
						ScApp.getAppContext().getString(R.string.cancel),
						new ProgressCancelListener(this));
	}
}
