/*
 * Click listener bound to one DetailActivity. All of its work is done by calling back into that
 * activity's state and methods, so it holds no state of its own.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

final class DetailRemoveClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailRemoveClickListener(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Keeps the current control visibility, then opens dialog 2.
		this.activity.setControlsVisible(this.activity.controlsVisible);

		this.activity.showDialog(2);
	}
}
