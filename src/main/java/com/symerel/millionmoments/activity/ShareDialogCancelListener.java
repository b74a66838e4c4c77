/*
 * When the share-target dialog is cancelled, it clears the activity's uploadInProgress flag. It
 * reaches the activity through the chain of parent and factory links.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ShareDialogCancelListener implements DialogInterface.OnCancelListener {

	final ShareDialogFactory parent;

	ShareDialogCancelListener(final ShareDialogFactory parent) {
		this.parent = parent;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		parent.parent.factory.parent.parent.activity.uploadInProgress = false;
	}
}
