package com.symerel.millionmoments.common.takein;

/**
 * Runs on the dialog's handler thread and puts the dialog into its finished state: the cancel
 * button is disabled, the stored message is shown and the bar is set to 100 percent.
 */
final class ProgressUpdateRunnable implements Runnable {

	final AnalysisProgressDialog owner;

	ProgressUpdateRunnable(AnalysisProgressDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.cancelButton.setEnabled(false);
		owner.cancelButton.setClickable(false);
		owner.analysisText.setText(owner.message);
		owner.setProgress(100);
	}
}
