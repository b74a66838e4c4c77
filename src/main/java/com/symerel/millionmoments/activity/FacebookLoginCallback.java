/*
 * One method with no arguments and no result; the implementer reads any session state itself.
 */
package com.symerel.millionmoments.activity;

/**
 * Called by FacebookActivity.login once the Facebook session is usable.
 */
interface FacebookLoginCallback {
	void onLoggedIn();
}
