/*
 * Opens the support page with a view intent that uses the alternate URL of the current product
 * type.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;
import android.content.Intent;

import com.symerel.millionmoments.core.App;

final class OpenSupportPageAction implements ActivityAction {

	@Override
	public void perform(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, App.getProductType().getUrlAlt());
		activity.startActivity(intent);
	}

}
