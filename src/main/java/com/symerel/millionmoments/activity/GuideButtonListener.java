/*
 * Drives the login step of the guide screen. A click covers the guide with the dummy view and
 * starts the Photo Collection login, and the login's result code then closes the guide.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

import com.symerel.common.lang.collect.ResultListener;
import com.symerel.millionmoments.core.ui.PhotoCollectionLoginActivity;

/**
 * Login button of the guide: covers the screen with the dummy view while the docomo login runs,
 * then closes the guide with the login's result.
 */
final class GuideButtonListener implements View.OnClickListener, ResultListener {
	final PhotoCollectionLoginGuideActivity activity;

	GuideButtonListener(PhotoCollectionLoginGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.setLoginDummyVisible(true);
		this.activity.launchActivity(PhotoCollectionLoginActivity.class, this);
	}

	@Override
	public final void onResult(int resultCode) {
		this.activity.setLoginDummyVisible(false);
		// Set before finish so the caller of the guide gets the same code the login returned, for
		// example RESULT_OK.
		this.activity.setResult(resultCode);
		this.activity.finish();
	}
}
