/*
 * Builds the yes/no dialog asking whether to restore on first start, for the splash check runnable
 * that owns it. The buttons and a cancel all go to one RestoreConfirmCallback, which launches the
 * restore screen or opens the main screen.
 */
package com.symerel.millionmoments.activity;

import android.app.Dialog;

import com.symerel.common.BoolCallback;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.R;

final class RestoreConfirmDialogFactory implements DialogFactory {
	
	final SplashCheckRunnable owner;
	
	RestoreConfirmDialogFactory(SplashCheckRunnable owner) {
		this.owner = owner;
	}

	@Override
	public Dialog createDialog(SdnaActivity activity) {
		String title = ScApp.getAppContext().getString(R.string.dialog_comfirm_first_restore_title);
		String message = ScApp.getAppContext().getString(R.string.dialog_comfirm_first_restore_message);
		String ok = ScApp.getAppContext().getString(android.R.string.yes);
		String cancel = ScApp.getAppContext().getString(android.R.string.no);
		// One callback instance is shared so button answers and a cancel reach the same handler.
		BoolCallback callback = new RestoreConfirmCallback(this);
		Dialog result = com.symerel.common.Dialogs.createConfirmDialog(owner.activity, title, message, ok, cancel, callback);
		// Set after creation so a cancel counts as "no" and still opens the main screen.
		result.setOnCancelListener(new RestoreCancelListener(this, callback));
		return result;
	}

}
