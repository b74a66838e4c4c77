/*
 * Forwards each Facebook session callback to the static handler on FacebookActivity.
 */
package com.symerel.millionmoments.activity;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Hands each Facebook session state change on to the activity.
 */
final class LoginListener implements Session.StatusCallback {
	final FacebookActivity activity;

	LoginListener(FacebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void call(Session session, SessionState state, Exception exception) {
		// The SessionState argument is dropped; the handler works only from the session and the
		// exception.
		FacebookActivity.onSessionStateChange(this.activity, session, exception);
	}
}
