/*
 * Runnable that refreshes the analysis picture screen's views when run, so an update can be posted
 * or scheduled.
 */
package com.symerel.millionmoments.activity;

final class AnalysisPictureUpdater implements Runnable {
	
	final AnalysisPictureActivity activity;
	
	AnalysisPictureUpdater(AnalysisPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateViews();
	}

}
