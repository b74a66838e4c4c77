/*
 * Click handler for the settings checkbox that stores the negation of the box's checked state in
 * the activity's allChecked flag, e.g. a ticked box leaves allChecked false.
 */
package com.symerel.millionmoments.activity;

import android.view.View;
import android.widget.CheckBox;

import com.symerel.millionmoments.R;

final class NewlyArrivedSettingCheckListener implements
		View.OnClickListener {

	final NewlyArrivedImageActivity activity;

	NewlyArrivedSettingCheckListener(
			final NewlyArrivedImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final CheckBox cb =
				(CheckBox) this.activity
						.findViewById(R.id.newly_arrived_setting_checkbox);
		this.activity.allChecked = !cb.isChecked();
	}
}
