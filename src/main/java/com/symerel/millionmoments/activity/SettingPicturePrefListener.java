/*
 * Preference change listener for the picture settings screen; when the memo key changes it asks
 * the memo preference, a CustomPreferenceText, to refresh the value it shows, and it ignores every
 * other key.
 */
package com.symerel.millionmoments.activity;

import android.content.SharedPreferences;

import com.symerel.millionmoments.common.custompreference.CustomPreferenceText;

final class SettingPicturePrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final SettingPictureActivity activity;

	SettingPicturePrefListener(SettingPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		if (key.equals("memo"))
			((CustomPreferenceText)this.activity.findPreference("memo")).updateValueView();
	}
}
