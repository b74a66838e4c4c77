/*
 * Result-dialog action: when the Bundle's isSuccess flag is true, it sets RESULT_OK; it then
 * always dismisses the dialog and finishes. A missing flag reads as false, leaving the default
 * result.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

final class RestoreResultDialogListener implements DialogResultListener {

	private final Bundle bundle;

	final RestoreActivity activity;

	RestoreResultDialogListener(
			final RestoreActivity activity,
			final Bundle bundle) {

		this.activity = activity;

		this.bundle = bundle;
	}

	@Override
	public final void onAction(final DialogInterface dialog) {
		if (this.bundle.getBoolean("isSuccess") == true) {
			this.activity.setResult(Activity.RESULT_OK);
		}

		dialog.dismiss();
		this.activity.finish();
	}
}
