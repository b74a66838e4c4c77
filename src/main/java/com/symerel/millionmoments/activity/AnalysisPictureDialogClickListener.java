/*
 * Click handler that makes its AnalysisPictureActivity show managed dialog 1 each time the bound
 * view is tapped.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

final class AnalysisPictureDialogClickListener implements
		View.OnClickListener {

	final AnalysisPictureActivity activity;

	AnalysisPictureDialogClickListener(
			final AnalysisPictureActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.showDialog(1);
	}
}
