/*
 * Check box listener that selects or clears every position through the adapter's setAllSelected,
 * which also refreshes the action button and the grid.
 */
package com.symerel.common.android.widget;

import android.widget.CompoundButton;

final class SelectionListener implements CompoundButton.OnCheckedChangeListener {
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!ImageAdapter.assertionsDisabled && buttonView == null)
			throw new AssertionError();
		
		adapter.setAllSelected(isChecked);
	}
	
	SelectionListener(ImageAdapter adapter) {
		this.adapter = adapter;
	}
	
	final ImageAdapter adapter;
}
