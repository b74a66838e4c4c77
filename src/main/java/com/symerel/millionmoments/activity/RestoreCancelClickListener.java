/*
 * Click handler that closes RestoreActivity by calling finish, without starting any restore.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

final class RestoreCancelClickListener implements View.OnClickListener {

	final RestoreActivity activity;

	RestoreCancelClickListener(final RestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.finish();
	}
}
