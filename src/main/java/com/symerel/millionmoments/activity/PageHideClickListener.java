/*
 * Click handler that records in AppPreferences that the first-operation guide was closed, then
 * hides the guide panel with GONE so it takes no layout space.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

import com.symerel.millionmoments.core.AppPreferences;

final class PageHideClickListener implements View.OnClickListener {

	final PageActivity activity;

	PageHideClickListener(final PageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		AppPreferences.setClosedFirstOpGuide();
		this.activity.guidePanel.setVisibility(View.GONE);

	}
}
