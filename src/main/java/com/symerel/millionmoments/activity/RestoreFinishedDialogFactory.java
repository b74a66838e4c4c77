/*
 * Builds the dialog shown when a restore link finishes; showGuide picks between a one-button guide
 * dialog that finishes the activity and a plain OK dialog that only dismisses.
 */
package com.symerel.millionmoments.activity;

import android.app.Dialog;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.R;

final class RestoreFinishedDialogFactory implements DialogFactory {
	
	final RestoreLinkResultCallback parent;
	private final boolean showGuide;
	
	RestoreFinishedDialogFactory(RestoreLinkResultCallback parent, boolean showGuide) {
		this.parent = parent;
		this.showGuide = showGuide;
	}

	@Override
	public Dialog createDialog(SdnaActivity contextActivity) {
		Dialog result;
		// The guide variant is made non-cancelable, so its button, which finishes the activity, is
		// the only way to close it.
		if (showGuide) {
			String title = ScApp.getAppContext().getString(R.string.setting_restorelink_title);
			String message = ScApp.getAppContext().getString(R.string.dialog_restorelink_finished_message);
			String button = ScApp.getAppContext().getString(R.string.guide_to_shelf);
			result = parent.parent.activity.createMessageDialog(title, message, button, new FinishAfterRestoreAction(this));
			result.setCancelable(false);
		} else {
			// Same title and message as the guide variant; only the button and its action differ.
			String title = ScApp.getAppContext().getString(R.string.setting_restorelink_title);
			String message = ScApp.getAppContext().getString(R.string.dialog_restorelink_finished_message);
			result = parent.parent.activity.createOkDialog(title, message, new DismissFinishedAction(this));
		}
		return result;
	}
}
