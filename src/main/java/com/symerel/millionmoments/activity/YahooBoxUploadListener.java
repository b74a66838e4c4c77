/*
 * Yes/no callback after an upload. On a positive answer it shows a dialog built by
 * ShareDialogFactory for the url, on the activity reached through the factory's parent chain. A
 * negative answer does nothing.
 */
package com.symerel.millionmoments.activity;

import com.symerel.common.BoolCallback;
import com.symerel.common.lang.collect.DialogFactory;

final class YahooBoxUploadListener implements BoolCallback {

	final YahooBoxUploadDoneDialogFactory factory;
	private final String url;

	YahooBoxUploadListener(final YahooBoxUploadDoneDialogFactory factory, final String url) {
		this.factory = factory;
		this.url = url;
	}

	@Override
	public final void onChanged(final boolean isPositive) {
		if (isPositive) {
			DialogFactory dialogFactory = new ShareDialogFactory(this, url);
			factory.parent.parent.activity.showDialog(dialogFactory);
		}
	}
}
