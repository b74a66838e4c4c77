/*
 * Runnable that leaves the splash for the shelf screen: finishes the splash, starts the shelf from
 * nextActivity, then applies the fade transition.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;

import com.symerel.millionmoments.R;

final class SplashToShelfRunnable implements Runnable {
	
	final SplashActivity activity;
	private final Activity nextActivity;
	
	SplashToShelfRunnable(SplashActivity activity, Activity nextActivity) {
		this.activity = activity;
		this.nextActivity = nextActivity;
	}

	@Override
	public void run() {
		activity.finish();
		ShelfActivity.startWithSplash(nextActivity);
		// Called right after the finish and start so the fade applies to that transition.
		activity.overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
	}	

}
