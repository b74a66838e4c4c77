/*
 * Opens the picture analysis screen by starting that activity with an explicit intent built from
 * the calling activity.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;
import android.content.Intent;

import com.symerel.millionmoments.activity.AnalysisPictureActivity;

final class AnalysisPictureAction implements ActivityAction {
	@Override
	public final void perform(Activity activity) {
		Intent i = new Intent(activity, AnalysisPictureActivity.class);
		activity.startActivity(i);
	}
}
