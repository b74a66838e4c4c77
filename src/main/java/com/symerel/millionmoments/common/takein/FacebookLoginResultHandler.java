/*
 * Receives the result of the Facebook login launched by FacebookLoginAction and, on success,
 * starts the photo list task for the held item.
 */
package com.symerel.millionmoments.common.takein;

import android.app.Activity;

import com.symerel.common.lang.collect.ResultListener;

final class FacebookLoginResultHandler implements ResultListener {

	final FacebookLoginAction action;
	private final ImportItem item;
	
	FacebookLoginResultHandler(final FacebookLoginAction a, final ImportItem item){
		this.action = a;
		this.item = item;
	}

	@Override
	public final void onResult(final int result) {
		// Any other result, such as a cancelled login, leaves the item unloaded and does nothing.
		if(result == Activity.RESULT_OK){
			action.source.createItemTask().execute(item.url);
		}
	}
	

}
