/*
 * Opens the license agreement screen through its launch helper, starting from the calling
 * activity.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;

import com.symerel.millionmoments.activity.EulaActivity;

final class OpenEulaAction implements ActivityAction {

	@Override
	public void perform(Activity activity) {
		EulaActivity.launch(activity, 0, true);
	}

}
