/*
 * When run, it calls setControlsVisible(false) on the activity it was created with, whatever state
 * the controls are in.
 */
package com.symerel.millionmoments.activity;

/**
 * Posted to hide the detail controls later.
 */
final class DetailHideControlsRunnable implements Runnable {

	final DetailActivity activity;

	DetailHideControlsRunnable(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.setControlsVisible(false);
	}
}
