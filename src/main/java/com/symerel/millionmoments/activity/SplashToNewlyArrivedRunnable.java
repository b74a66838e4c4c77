/*
 * Runnable that leaves the splash for the newly arrived images screen: finishes the splash, starts
 * that screen from nextActivity, then applies the fade transition.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;

import com.symerel.millionmoments.R;

final class SplashToNewlyArrivedRunnable implements Runnable {
	
	final SplashActivity activity;
	private final Activity nextActivity;
	
	SplashToNewlyArrivedRunnable(SplashActivity activity, Activity nextActivity) {
		this.activity = activity;
		this.nextActivity = nextActivity;
	}

	@Override
	public void run() {
		activity.finish();
		NewlyArrivedImageActivity.startWithSplash(nextActivity);
		// Called right after the finish and start so the fade applies to that transition.
		activity.overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
	}	

}
