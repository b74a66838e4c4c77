/*
 * Click handler for DetailActivity that calls finishWithResult before finish, the same two-step
 * close DetailSwipeListener uses when a book's last picture is removed.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

final class DetailFinishClickListener implements View.OnClickListener {

	final DetailActivity activity;

	DetailFinishClickListener(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.finishWithResult();

		// exit
		this.activity.finish();
	}
}
