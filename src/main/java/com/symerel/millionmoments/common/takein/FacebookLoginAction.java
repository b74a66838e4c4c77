/*
 * Opens the Facebook login screen for one import item, and on a successful login loads that item's
 * photos through the source's item task.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.web.facebook.FacebookLoginActivity;

final class FacebookLoginAction implements ImportAction {

	/**
	 * The flipper's context must be an SdnaActivity, because perform casts it to launch the login
	 * activity.
	 */
	final WebImportSource source;
	
	FacebookLoginAction(final WebImportSource source, final ImportItem item){
		this.source = source;
		this.item = item;
	}
	
	private final ImportItem item;

	
	/* --- Implementation --- */
	@Override
	public final void perform() {
		((SdnaActivity) source.flipper.getContext()).launchActivity(
				FacebookLoginActivity.class,
				new FacebookLoginResultHandler(this, item));
	}
	

}
