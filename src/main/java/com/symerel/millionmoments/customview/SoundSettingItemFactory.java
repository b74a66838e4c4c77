/*
 * Builds the settings row for the sound-effects switch: it sets the label given at construction
 * and ticks the checkbox when effects are not muted.
 */
package com.symerel.millionmoments.customview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.AppPreferences;

final class SoundSettingItemFactory implements PageViewFactory {

	private final String text;

	SoundSettingItemFactory(String text) {
		super();
		this.text = text;
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		// 効果音のＯＦＦＯＮの設定
		View result = inflater.inflate(R.layout.item_label_for_settings_se, null);
		TextView tv = (TextView)result.findViewById(R.id.textView);
		CheckBox cb = (CheckBox)result.findViewById(R.id.checkBox);
		tv.setText(this.text);
		// The checkbox means sound is on, so it is the inverse of the muted flag;
		// ToggleSoundAction flips that flag and notifies the settings adapter.
		cb.setChecked(!AppPreferences.isSeMuted());

		return result;
	}

}
