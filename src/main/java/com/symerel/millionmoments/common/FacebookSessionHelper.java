/*
 * Opens, widens and detaches the Facebook active session for one activity. Call setPermissions and
 * setStatusCallback before ensureSession, because both values go into the open and permission
 * requests as they are. Call release when the activity is done.
 */
package com.symerel.millionmoments.common;

import android.app.Activity;

import com.facebook.Session;
import com.symerel.common.web.facebook.FacebookPermissions;

import java.util.List;

/**
 * Opens and reuses the active Facebook SDK session of an activity, with the permissions it needs.
 */
public final class FacebookSessionHelper {

	private final Activity activity;

	/**
	 * Read permissions, used when opening the session and when asking for more read access.
	 */
	private List<String> permissions;

	/**
	 * Passed to openForRead and removed again by release.
	 */
	private Session.StatusCallback statusCallback;

	public FacebookSessionHelper(Activity activity) {
		this.activity = activity;
	}

	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

	public void setStatusCallback(Session.StatusCallback statusCallback) {
		this.statusCallback = statusCallback;
	}

	public Session.StatusCallback getStatusCallback() {
		return statusCallback;
	}

	/**
	 * Returns true when the active session is already open with the needed permissions; otherwise
	 * opens it, or asks for the missing permissions, and the status callback hears the outcome.
	 */
	public boolean ensureSession(boolean publish) {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			if (FacebookPermissions.hasPermissions(publish, session)) {
				return true;
			}
			requestPermissions(publish, session);
			return false;
		}
		// A session that exists but is neither opened nor closed is reused; a missing or closed
		// one is replaced and made active.
		if (session == null || session.isClosed()) {
			session = new Session(activity);
			Session.setActiveSession(session);
		}
		session.openForRead(new Session.OpenRequest(activity).setPermissions(permissions).setCallback(statusCallback));
		// False means a login or permission request has been started, so the caller waits for the
		// status callback.
		return false;
	}

	public void requestPermissions(boolean publish, Session session) {
		if (publish) {
			// Publish access always asks for the fixed FacebookPermissions list, not the stored
			// permissions.
			session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, FacebookPermissions.publishPermissions));
		} else {
			session.requestNewReadPermissions(new Session.NewPermissionsRequest(activity, permissions));
		}
	}

	public void release() {
		final Session session = Session.getActiveSession();
		// Nothing is removed when no session is active or no callback was set.
		if (session != null && statusCallback != null) {
			session.removeCallback(statusCallback);
		}
	}
}
