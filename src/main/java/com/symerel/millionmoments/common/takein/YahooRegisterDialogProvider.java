/*
 * Builds the confirmation dialog that FolderLoadTask shows when the Yahoo Box user is not
 * registered. Title, message and button labels come from the app's string resources, and the
 * answer goes to YahooLoginResultListener.
 */
package com.symerel.millionmoments.common.takein;

import android.app.Dialog;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.R;

final class YahooRegisterDialogProvider implements DialogFactory {

	YahooRegisterDialogProvider(FolderLoadTask task, SdnaActivity a){
		
		this.task = task;
		this.activity = a;
	}

	final FolderLoadTask task;
	private final SdnaActivity activity;
	
	
	@Override
	public final Dialog createDialog(SdnaActivity activity) {
		String title = ScApp.getAppContext().getString(R.string.dialog_yahoo_box_not_register_title);
		String message = ScApp.getAppContext().getString(R.string.dialog_yahoo_box_not_register_message);
		
		String ok = ScApp.getAppContext().getString(android.R.string.ok);
		String no = ScApp.getAppContext().getString(android.R.string.no);
		
		// Uses the activity stored by the constructor, not the createDialog parameter, both for
		// the dialog and for the listener that starts the login.
		return Dialogs.createConfirmDialog(
				this.activity,
				title,
				message,
				ok,
				no,
				new YahooLoginResultListener(this, this.activity));
	}

}
