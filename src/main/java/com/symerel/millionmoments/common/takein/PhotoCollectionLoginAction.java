/*
 * Login step of the Photo Collection import. It runs both before the tags are listed and before
 * one tag is opened, and the outcome arrives through onResult.
 */
package com.symerel.millionmoments.common.takein;

import android.app.Activity;

import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.ResultListener;
import com.symerel.millionmoments.core.ui.PhotoCollectionLoginActivity;

/**
 * Opens the Photo Collection login screen. On RESULT_OK it loads the tag list, or the photos of
 * the chosen tag when an item was given.
 */
final class PhotoCollectionLoginAction implements LoginAction, ImportAction, ResultListener {

	final DocomoImportSource source;
	private final ImportItem item;

	PhotoCollectionLoginAction(final DocomoImportSource source, final ImportItem item) {
		this.source = source;
		this.item = item;
	}

	/**
	 * The flipper's context must be an SdnaActivity, because the login is launched through it.
	 */
	@Override
	public final void showLogin() {
		((SdnaActivity) source.flipper.getContext())
			.launchActivity(PhotoCollectionLoginActivity.class, this);
	}

	@Override
	public final void perform() {
		showLogin();
	}

	@Override
	public final void onResult(int resultCode) {
		// Any code other than RESULT_OK, such as a cancelled login, leaves the screen as it is.
		if (resultCode == Activity.RESULT_OK) {
			if (item == null) {
				source.createListTask().execute();
			} else {
				// The tag's url is passed on to the source's item task.
				source.createItemTask().execute(item.url);
			}
		}
	}
}
