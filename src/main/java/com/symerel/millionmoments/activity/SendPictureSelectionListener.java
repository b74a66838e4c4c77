/*
 * Tag selection callback that passes the chosen tags, as a BitSet, together with the
 * SendPictureActivity to the activity's import controller so loading begins.
 */
package com.symerel.millionmoments.activity;

import java.util.BitSet;

import com.symerel.millionmoments.common.TagSelectionCallback;

final class SendPictureSelectionListener implements TagSelectionCallback {
	final SendPictureActivity activity;
	SendPictureSelectionListener(SendPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTagsSelected(BitSet set) {
		this.activity.importController.startLoading(this.activity, set);
	}
}
