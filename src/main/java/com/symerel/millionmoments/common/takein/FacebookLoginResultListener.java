/*
 * Receives the result of the login launched by FacebookLoginLauncher and starts the folder list
 * task when login succeeded.
 */
package com.symerel.millionmoments.common.takein;

import android.app.Activity;

import com.symerel.common.lang.collect.ResultListener;

final class FacebookLoginResultListener implements ResultListener {

	final FacebookLoginLauncher launcher;

	FacebookLoginResultListener(FacebookLoginLauncher launcher){
		this.launcher = launcher;
	}
	
	@Override
	public final void onResult(int resultCode) {
		// A cancelled or failed login starts nothing, so the user stays on the current view.
		if (resultCode == Activity.RESULT_OK) {
			launcher.picker.createListTask().execute();
		}
	}

}
