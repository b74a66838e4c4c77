package com.symerel.millionmoments.activity;

import android.view.View;

final class DetailDialog1ClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailDialog1ClickListener(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Keeps the current control visibility, then opens dialog 1.
		this.activity.setControlsVisible(this.activity.controlsVisible);

		this.activity.showDialog(1);
	}
}
