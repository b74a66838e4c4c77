/*
 * Builds the confirmation shown once a Yahoo! Box upload has finished, with a share button and a
 * close button. The uploaded url travels to the listener that handles the user's choice.
 */
package com.symerel.millionmoments.activity;

import android.app.Dialog;

import com.symerel.common.BoolCallback;
import com.symerel.common.Dialogs;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.R;

/**
 * Builds the dialog shown after an upload; choosing share opens the share target list.
 */
final class YahooBoxUploadDoneDialogFactory implements DialogFactory {

	final YahooBoxUploadTask parent;
	/**
	 * The url the upload produced, handed on to the share listener.
	 */
	private final String url;

	YahooBoxUploadDoneDialogFactory(final YahooBoxUploadTask parent, final String url) {
		this.parent = parent;
		this.url = url;
	}

	@Override
	public final Dialog createDialog(final SdnaActivity thisActivity) {
		// All four labels are read from the application context each time the dialog is built.
		String title = ScApp.getAppContext().getString(R.string.dialog_yahoo_box_upload_completion_title);
		String message = ScApp.getAppContext().getString(R.string.dialog_yahoo_box_upload_completion_message);
		String positive = ScApp.getAppContext().getString(R.string.dialog_yahoo_box_upload_completion_share);
		String negative = ScApp.getAppContext().getString(R.string.navigation_close);
		// The listener gets this factory and the url, so a positive answer can share exactly that
		// url.
		BoolCallback callback = new YahooBoxUploadListener(this, url);
		// Uses the activity reached through the upload task chain, not the activity argument.
		return Dialogs.createConfirmDialog(parent.parent.activity, title, message, positive, negative, callback);
	}
}
