/*
 * Runnable that closes the analysis picture screen, first dismissing its progress dialog when one
 * exists.
 */
package com.symerel.millionmoments.activity;

final class DismissAndFinishRunnable implements Runnable {
	
	final AnalysisPictureActivity activity;
	
	DismissAndFinishRunnable(AnalysisPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Both checks avoid calling dismiss on a missing or already hidden dialog.
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		activity.finish();
	}


}
