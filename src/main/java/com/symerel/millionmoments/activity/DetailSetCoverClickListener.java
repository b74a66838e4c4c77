/*
 * Click listener for one DetailActivity. Each click refreshes the controls and then calls
 * setCurrentPictureAsCover on that activity, with no state kept between clicks.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

final class DetailSetCoverClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailSetCoverClickListener(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Re-applies the current control visibility before setting the cover, without toggling it.
		this.activity.setControlsVisible(this.activity.controlsVisible);

		this.activity.setCurrentPictureAsCover();
	}
}
