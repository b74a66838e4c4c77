/*
 * Start-button handler that shows dialog 1 only when at least one path is selected.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

final class RestoreStartClickListener implements View.OnClickListener {

	final RestoreActivity activity;

	RestoreStartClickListener(final RestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// restore when there's a selected backup
		if (this.activity.getSelectedManualPath().length() + this.activity.getSelectedAutoPath().length() != 0) {
			this.activity.showDialog(1);
		}
	}
}
