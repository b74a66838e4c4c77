/*
 * Creates the progress dialog for a Yahoo! Box upload and starts the upload task with this factory
 * as its parent, which is how the task reaches the activity and the file.
 */
package com.symerel.millionmoments.activity;

import android.app.Dialog;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.R;

import java.io.File;

/**
 * Returns a spinner dialog and starts the upload at once; the task must close the dialog when it
 * finishes.
 */
final class YahooBoxUploadProgressDialogFactory implements DialogFactory {
	
	final BaseActivity activity;
	private final File file;
	
	YahooBoxUploadProgressDialogFactory(BaseActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public Dialog createDialog(SdnaActivity activity) {
		String message = ScApp.getAppContext().getString(R.string.upload_progress_message_yahoo_box);
		// Built on the stored BaseActivity; the activity argument of createDialog is not used.
		Dialog result = com.symerel.common.Dialogs.createSpinnerDialog(this.activity, message);
		// Started on each createDialog call, so recreating the dialog starts another upload.
		new YahooBoxUploadTask(this, file).execute();
		return result;
	}
}
