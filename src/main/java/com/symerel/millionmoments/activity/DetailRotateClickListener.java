/*
 * Click listener for one DetailActivity. Each click first refreshes the controls and then calls
 * the activity's rotateCurrentPicture exactly once, so repeated clicks rotate repeatedly.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

final class DetailRotateClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailRotateClickListener(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Re-applies the current visibility rather than toggling it, so controls stay as they are.
		this.activity.setControlsVisible(this.activity.controlsVisible);

		this.activity.rotateCurrentPicture();
	}
}
