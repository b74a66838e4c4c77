package com.symerel.millionmoments.activity;

import com.symerel.millionmoments.R;

/**
 * Starts the picture fetch and applies the splash fade to whatever that call starts.
 */
final class SplashAuoneRunnable implements Runnable {
	
	final SplashActivityForAuone activity;
	
	SplashAuoneRunnable(SplashActivityForAuone activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startPictureFetch();
		activity.overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
	}

}
