/*
 * Opens the Facebook login screen from the folder listing step; its result listener starts the
 * folder list task once login succeeds.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.web.facebook.FacebookLoginActivity;

final class FacebookLoginLauncher implements LoginAction {

	final WebImportSource picker;
	
	FacebookLoginLauncher(WebImportSource picker){
		this.picker = picker;
	}
	
	
	/**
	 * The flipper's context must be an SdnaActivity for the cast below to work.
	 */
	@Override
	public final void showLogin() {
		((SdnaActivity) picker.flipper.getContext())
			.launchActivity(
				FacebookLoginActivity.class, new FacebookLoginResultListener(this));
	}

}
