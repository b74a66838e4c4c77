/*
 * Answers the user info request made for one session and finishes the waiting login only if that
 * session is still the active one.
 */
package com.symerel.millionmoments.activity;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

/**
 * Once the user info has arrived for the still active session, runs the waiting login callback
 * and clears it.
 */
final class MeRequestCallback implements Request.GraphUserCallback {
	final FacebookActivity activity;
	private final Session session;

	MeRequestCallback(FacebookActivity activity, Session session) {
		this.activity = activity;
		this.session = session;
	}

	@Override
	public final void onCompleted(GraphUser user, Response response) {
		// Comparing with the active session drops replies that arrive after the session was
		// replaced. A null user or a missing callback also ends here without effect.
		if (this.session == Session.getActiveSession() && user != null && this.activity.pendingCallback != null) {
			this.activity.pendingCallback.onLoggedIn();
			// Cleared after the call so the same callback runs at most once.
			FacebookActivity.clearPendingCallback(this.activity);
		}
	}
}
