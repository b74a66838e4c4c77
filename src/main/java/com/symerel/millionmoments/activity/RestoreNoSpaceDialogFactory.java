/*
 * Builds the OK dialog telling the user a restore link failed for lack of space, titled with the
 * restore-link setting name; OK only dismisses it, via the activity found through the parent
 * chain.
 */
package com.symerel.millionmoments.activity;

import android.app.Dialog;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.R;

final class RestoreNoSpaceDialogFactory implements DialogFactory {
	
	final RestoreLinkResultCallback parent;
	
	RestoreNoSpaceDialogFactory(RestoreLinkResultCallback parent) {
		this.parent = parent;
	}

	@Override
	public Dialog createDialog(SdnaActivity activity) {
		String title = ScApp.getAppContext().getString(R.string.setting_restorelink_title);
		String message = ScApp.getAppContext().getString(R.string.error_dialog_no_space);
		return parent.parent.activity.createOkDialog(title, message, new DismissNoSpaceAction(this));
	}
}
