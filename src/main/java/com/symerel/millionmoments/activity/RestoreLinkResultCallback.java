/*
 * Picks the dialog that reports the outcome of a restore started from the confirmation action, and
 * shows it on that action's activity.
 */
package com.symerel.millionmoments.activity;

import com.symerel.millionmoments.backup.ResultListener;
import com.symerel.millionmoments.core.dao.RestoreResult;

/**
 * Maps a restore outcome to one dialog; a cancel is checked before the result.
 */
final class RestoreLinkResultCallback implements ResultListener {
	
	final RestoreLinkConfirmAction parent;
	private final boolean cancelable;
	
	RestoreLinkResultCallback(RestoreLinkConfirmAction parent, boolean cancelable) {
		this.parent = parent;
		this.cancelable = cancelable;
	}
	
	@Override
	public void onResult(RestoreResult result, boolean isCancelled) {
		// A cancelled restore shows the cancel dialog even when a result is present.
		if (isCancelled) {
			parent.activity.showDialog(new RestoreCancelledDialogFactory(this));
		} else if (result == null) {
			parent.activity.showDialog(new RestoreErrorDialogFactory(this));
		} else if (result.noSpace) {
			// A full store is checked before success, so a result with noSpace set never shows the
			// finished dialog.
			parent.activity.showDialog(new RestoreNoSpaceDialogFactory(this));
		} else {
			// Here cancelable decides whether the finished dialog guides the user on and closes
			// the screen.
			parent.activity.showDialog(new RestoreFinishedDialogFactory(this, cancelable));
		}
	}
}
