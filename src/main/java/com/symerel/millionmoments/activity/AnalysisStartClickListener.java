/*
 * Starts an analysis only when none is running: it marks the run as started, shows progress dialog
 * 0, resets a progress bar running 0 to 100, points the cancel button at the stop listener, and
 * then runs the activity on a new thread.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

final class AnalysisStartClickListener implements View.OnClickListener {

	final AnalysisPictureActivity activity;

	AnalysisStartClickListener(final AnalysisPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (!activity.isRunning()) {
			activity.setRunning(true);
			activity.showDialog(0);
			activity.resetProgress();
			activity.progressBar.setMax(100);
			activity.cancelButton.setOnClickListener(activity.stopClickListener);
			activity.updateViews();
			(new Thread(activity)).start();
		}
	}
}
