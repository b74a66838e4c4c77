/*
 * DialogFactory that builds a confirm dialog on the stored SdnaActivity, using string resources
 * for the title, message and positive button and the platform cancel text for the negative button,
 * and sends the answer to a listener that keeps this factory.
 */
package com.symerel.millionmoments.activity;

import android.app.Dialog;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.R;

final class ShelfReviewDialogFactory implements DialogFactory {
	
	/**
	 * Package-visible so the result listener can reach the shelf through factory.activity and
	 * start activities from it.
	 */
	final ShelfActivity activity;
	private final SdnaActivity sdnaActivity;

	ShelfReviewDialogFactory(ShelfActivity activity, SdnaActivity sdnaActivity2) {
		this.activity = activity;
		this.sdnaActivity = sdnaActivity2;
	}

	@Override
	public final Dialog createDialog(SdnaActivity owner) {
		String title = ScApp.getAppContext().getString(R.string.dialog_review_pressing_button_title);
		String message = ScApp.getAppContext().getString(R.string.dialog_review_pressing_text);
		// The positive button reuses the title string resource.
		String posText = ScApp.getAppContext().getString(R.string.dialog_review_pressing_button_title);
		String negText = ScApp.getAppContext().getString(android.R.string.cancel);
		return Dialogs.createConfirmDialog(this.sdnaActivity, title, message, posText, negText,
				new ShelfReviewResultListener(this));
	}
}
