/*
 * On any dismissal of its dialog, clears the static AnalysisProgressDialog.current through
 * dismissCurrent, which also removes dialog id 1 from the owner activity.
 */
package com.symerel.millionmoments.common.takein;

import android.content.DialogInterface;

final class ProgressDismissListener implements DialogInterface.OnDismissListener {

	final AnalysisProgressDialog owner;

	ProgressDismissListener(AnalysisProgressDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (AnalysisProgressDialog.current != null) {
			AnalysisProgressDialog.dismissCurrent();
		}
	}
}
