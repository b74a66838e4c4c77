/*
 * Receives the result code of the restore screen launched from the first-run confirm dialog.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;

import com.symerel.common.lang.collect.ResultListener;
import com.symerel.millionmoments.core.AppPreferences;

final class RestoreChoiceCallback implements ResultListener {
	
	final RestoreConfirmCallback parent;
	
	RestoreChoiceCallback(RestoreConfirmCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResult(int resultCode) {
		// On RESULT_OK the shelf is flagged for first-time display before moving on; any other
		// code, including a cancel, goes to the main screen instead.
		if (resultCode == Activity.RESULT_OK) {
			AppPreferences.setFirstTimeShowShelf();
			parent.parent.owner.activity.openNextScreen();
		} else {
			parent.parent.owner.activity.openMainScreen(parent.parent.owner.activity);
		}
	}

}
