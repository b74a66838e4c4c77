package com.symerel.millionmoments.activity;

/**
 * Leaves the splash for the next screen once the pictures are synchronized.
 */
final class SplashAuoneRunnable implements Runnable {
	
	final SplashActivityForAuone activity;
	
	SplashAuoneRunnable(SplashActivityForAuone activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.openNextScreen();
	}

}
