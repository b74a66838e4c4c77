/*
 * Dialog button handler for AnalysisPictureActivity: it clears the activity's running flag, closes
 * the clicked dialog, and also closes the activity's progress dialog if one exists and is showing.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class AnalysisDialogClickListener implements DialogInterface.OnClickListener {
	final AnalysisPictureActivity activity;

	AnalysisDialogClickListener(AnalysisPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.setRunning(false);
		dialog.dismiss();
		if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
			this.activity.progressDialog.dismiss();
	}
}
