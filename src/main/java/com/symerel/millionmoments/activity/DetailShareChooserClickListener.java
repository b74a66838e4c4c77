/*
 * Click listener for one DetailActivity. Every click refreshes the controls and then asks that
 * activity to show its managed dialog 1.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

final class DetailShareChooserClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailShareChooserClickListener(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Keeps the current control visibility, then opens dialog 1.
		this.activity.setControlsVisible(this.activity.controlsVisible);

		this.activity.showDialog(1);
	}
}
