/*
 * Shows the license information screen by delegating to that activity's own launch helper.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;

import com.symerel.millionmoments.activity.LicenseInformationActivity;

final class OpenLicenseAction implements ActivityAction {

	@Override
	public void perform(Activity activity) {
		LicenseInformationActivity.launch(activity);
	}

}
