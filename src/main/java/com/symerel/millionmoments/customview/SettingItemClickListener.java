/*
 * Handles taps on the settings list by looking up the tapped entry in the list's adapter and
 * running its action with the shelf activity.
 */
package com.symerel.millionmoments.customview;

import android.view.View;
import android.widget.AdapterView;

import com.symerel.millionmoments.activity.ShelfActivity;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final AppSettingListView listView;
	private final ShelfActivity activity;

	SettingItemClickListener(AppSettingListView listView, ShelfActivity activity) {
		this.listView = listView;
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PageSpec spec = (PageSpec) listView.getAdapter().getItem(position);
		// Header entries carry a null action, so tapping them does nothing.
		if (spec.action != null) {
			spec.action.perform(activity);
		}
	}
}
