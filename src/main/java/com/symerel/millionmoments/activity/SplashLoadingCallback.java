/*
 * Progress observer for splash loading: each range update makes the progress bar and message
 * visible and sets them to progress out of max, and onChanged clears the SQLite-helper-created
 * preference and moves on to the next screen.
 */
package com.symerel.millionmoments.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.collect.ChangeObserver;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.AppPreferences;

final class SplashLoadingCallback implements ChangeObserver {
	final SplashActivity activity;

	SplashLoadingCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		AppPreferences.setSqliteHelperCreated(false);
		this.activity.openNextScreen();
	}

	@Override
	public final void onRangeChanged(int progress, int max) {
		ProgressBar pb = (ProgressBar)this.activity.findViewById(R.id.progressBar);
		TextView tv = (TextView)this.activity.findViewById(R.id.progressMessage);
		tv.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		pb.setMax(max);
		pb.setProgress(progress);
		// The percentage is truncated by the int cast, so progress 3 of max 8 gives 37.5, which is
		// shown as 37%.
		tv.setText(ScApp.getAppContext().getString(R.string.loading_title) + " (" + (int)((float) progress / max * 100.0F) + "%)");
	}
}
