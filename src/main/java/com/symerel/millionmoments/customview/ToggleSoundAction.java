/*
 * Flips the sound-effect mute setting, applies it to the sound manager and tells the current
 * settings adapter to refresh its rows.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;

import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.sound.SoundManager;

final class ToggleSoundAction implements ActivityAction {

	@Override
	public void perform(Activity activity) {
		boolean b = !AppPreferences.isSeMuted();
		AppPreferences.setSeMuted(b);
		SoundManager.getInstance().setMuted(b);
	
		SettingsAdapter.current.notifyDataSetChanged();
	}

}
