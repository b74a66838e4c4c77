package com.symerel.millionmoments.activity;

/**
 * Posted to hide the detail controls later.
 */
final class DetailRefreshRunnable implements Runnable {

	final DetailActivity activity;

	DetailRefreshRunnable(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.setControlsVisible(false);
	}
}
