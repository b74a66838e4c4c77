/*
 * Handles Yes on the back-key confirmation dialog by finishing the login activity with
 * RESULT_CANCELED, the same result the network error dialog gives.
 */
package com.symerel.millionmoments.common;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmFinishListener implements DialogInterface.OnClickListener {

	final AuCloudLoginActivity activity;
	
	ConfirmFinishListener(final AuCloudLoginActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
	
}
