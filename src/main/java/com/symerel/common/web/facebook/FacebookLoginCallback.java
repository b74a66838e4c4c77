/*
 * Receives the signed-in user's id and name from FacebookUserInfoRequest and saves them through
 * FacebookLoginActivity's preference helpers.
 */
package com.symerel.common.web.facebook;

final class FacebookLoginCallback implements FacebookUserInfoCallback {

	final FacebookLoginTask task;

	FacebookLoginCallback(FacebookLoginTask task) {
		this.task = task;
	}

	@Override
	public final void onUserInfo(String id, String name) {
		FacebookLoginActivity.saveUserId(id);
		FacebookLoginActivity.saveUserName(name);
	}

}
