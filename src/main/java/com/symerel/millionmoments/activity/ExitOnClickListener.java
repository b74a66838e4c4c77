/*
 * Dialog button listener that finishes the splash activity on any click, leaving stored state
 * untouched.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
	
	final SplashActivityForAuone activity;
	
	ExitOnClickListener(SplashActivityForAuone activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}


}
