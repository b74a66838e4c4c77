/*
 * Flips the newly-arrived-pictures preference and refreshes the most recently created settings
 * adapter so the list shows the new value.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;

import com.symerel.millionmoments.core.AppPreferences;

final class NewlyArrivedToggleAction implements ActivityAction {
	@Override
	public final void perform(Activity activity) {
		boolean newValue = !AppPreferences.isNewlyArrivedPictures();
		AppPreferences.setNewlyArrivedPictures(newValue);
		SettingsAdapter.current.notifyDataSetChanged();
	}
}
