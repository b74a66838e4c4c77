/*
 * Builds the OK dialog telling the user a restore link was cancelled, titled with the restore-link
 * setting name; pressing OK only dismisses it.
 */
package com.symerel.millionmoments.activity;

import android.app.Dialog;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.R;

final class RestoreCancelledDialogFactory implements DialogFactory {
	
	final RestoreLinkResultCallback parent;
	
	RestoreCancelledDialogFactory(RestoreLinkResultCallback parent) {
		this.parent = parent;
	}

	@Override
	public Dialog createDialog(SdnaActivity activity) {
		String title = ScApp.getAppContext().getString(R.string.setting_restorelink_title);
		String message = ScApp.getAppContext().getString(R.string.dialog_restorelink_cancelled_message);
		// The activity argument is not used; the dialog is built by the activity reached through
		// the callback's parent chain.
		return parent.parent.activity.createOkDialog(title, message, new DismissCancelledAction(this));
	}
}
