/*
 * Done-button handler that saves the activity's allChecked flag as the newly-arrived-pictures
 * preference and records the finish time. Only after both preference writes does it launch
 * ShelfActivity and finish.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

import com.symerel.millionmoments.core.AppPreferences;

final class NewlyArrivedDoneClickListener implements
		View.OnClickListener {

	final NewlyArrivedImageActivity activity;

	NewlyArrivedDoneClickListener(
			final NewlyArrivedImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		AppPreferences
				.setNewlyArrivedPictures(this.activity.allChecked);
		AppPreferences.setFinishTime();
		ShelfActivity.launch(this.activity);
		this.activity.finish();
	}
}
