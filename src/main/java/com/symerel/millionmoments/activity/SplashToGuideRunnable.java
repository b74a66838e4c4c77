/*
 * Runnable that leaves the splash for the first guide screen: finishes the splash, starts the
 * guide from nextActivity, then applies the fade transition.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;

import com.symerel.millionmoments.R;

final class SplashToGuideRunnable implements Runnable {
	
	final SplashActivity activity;
	private final Activity nextActivity;
	
	SplashToGuideRunnable(SplashActivity activity, Activity nextActivity) {
		this.activity = activity;
		this.nextActivity = nextActivity;
	}

	@Override
	public void run() {
		activity.finish();
		Guide1Activity.startWithSplash(nextActivity);
		// Called right after the finish and start so the fade applies to that transition.
		activity.overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
	}

}
