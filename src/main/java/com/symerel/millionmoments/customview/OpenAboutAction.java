/*
 * Opens the about screen by starting its activity with an explicit intent from whichever activity
 * performs the action.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;
import android.content.Intent;

import com.symerel.millionmoments.activity.AboutAppActivity;

final class OpenAboutAction implements ActivityAction {

	@Override
	public void perform(Activity activity) {
		Intent intent = new Intent(activity, AboutAppActivity.class);
		activity.startActivity(intent);
	}

}
