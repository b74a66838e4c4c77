package com.symerel.millionmoments.activity;

import android.view.View;

import com.symerel.millionmoments.core.ui.BackupActions;

final class DetailShareClickListener implements View.OnClickListener {

	final DetailActivity activity;

	DetailShareClickListener(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Passes the current picture's path to BackupActions.shareImageFile; there is no null
		// check on getCurrentPicture().
		BackupActions.shareImageFile(this.activity, this.activity.getCurrentPicture().getAbsolutePath());
	}
}
