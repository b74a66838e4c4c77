/*
 * Builds the dialog that lists apps able to receive a URL. A click on any item goes to a
 * ShareTargetClickListener holding the url. Cancelling the dialog clears the upload flag through a
 * ShareDialogCancelListener.
 */
package com.symerel.millionmoments.activity;

import android.app.Dialog;
import android.widget.AdapterView;

import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.dialog.IntentDialog;

final class ShareDialogFactory implements DialogFactory {

	final YahooBoxUploadListener parent;
	private final String url;

	ShareDialogFactory(final YahooBoxUploadListener parent, final String url) {
		this.parent = parent;
		this.url = url;
	}

	@Override
	public final Dialog createDialog(final SdnaActivity thisActivity) {
		final AdapterView.OnItemClickListener l = new ShareTargetClickListener(this, url);
		// インテントダイアログ作成
		IntentDialog dialog = new IntentDialog();
		// The dialog is built on the activity reached through the parent chain, not on the
		// thisActivity argument.
		Dialog d = dialog.createDialog(parent.factory.parent.parent.activity,
							R.string.dialog_share_to_url_title,
							IntentDialog.IntentType.SendUrl,
							l);
		// The cancel listener covers closing the dialog without a pick, so the upload flag does
		// not stay set.
		d.setOnCancelListener(new ShareDialogCancelListener(this));
		return d;
	}
}
