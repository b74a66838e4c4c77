/*
 * Handles the yes/no answer of the first-restore confirm dialog: yes launches the restore screen
 * and routes its result to RestoreChoiceCallback, no opens the main screen.
 */
package com.symerel.millionmoments.activity;

import com.symerel.common.BoolCallback;

final class RestoreConfirmCallback implements BoolCallback {
	
	final RestoreConfirmDialogFactory parent;
	
	RestoreConfirmCallback(RestoreConfirmDialogFactory parent) {
		this.parent = parent;
	}
	
	@Override
	public void onChanged(boolean result) {
		if (result) {
			parent.owner.activity.launchActivity(RestoreActivity.class, new RestoreChoiceCallback(this));
		} else {
			parent.owner.activity.openMainScreen(parent.owner.activity);
		}
	}

}
