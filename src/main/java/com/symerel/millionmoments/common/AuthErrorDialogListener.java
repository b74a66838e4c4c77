/*
 * Handles OK on the login activity's network error dialog by finishing the activity with
 * RESULT_CANCELED, so the caller sees a cancel.
 */
package com.symerel.millionmoments.common;

import android.app.Activity;
import android.content.DialogInterface;

final class AuthErrorDialogListener implements DialogInterface.OnClickListener {

	final AuCloudLoginActivity activity;
	
	AuthErrorDialogListener(final AuCloudLoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
