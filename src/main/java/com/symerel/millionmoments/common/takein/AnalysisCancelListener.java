/*
 * Sets the owning FolderAnalysisTask's cancelled flag when its dialog is cancelled. The analysis
 * loop then stops before its next batch and cuts short its closing pause.
 */
package com.symerel.millionmoments.common.takein;

import android.content.DialogInterface;

final class AnalysisCancelListener implements DialogInterface.OnCancelListener {

	final FolderAnalysisTask owner;

	AnalysisCancelListener(FolderAnalysisTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (!owner.cancelled) {
			owner.cancelled = true;
		}
	}
}
