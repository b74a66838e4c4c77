/*
 * Holds the fixed permission lists and checks a Facebook SDK session against them. hasPermissions
 * requires every read permission that the session grants, and adds the publish list only when
 * asked.
 */
package com.symerel.common.web.facebook;

import com.facebook.Session;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Facebook permissions the app asks for: reading the user's photos, and publishing for uploads
 * (the same scopes as the sign-in page of FacebookLoginActivity).
 */
public final class FacebookPermissions {

	/**
	 * Both lists are unmodifiable, so callers cannot change these shared lists.
	 */
	public static final List<String> defaultPermissions = Collections.unmodifiableList(Arrays.asList("user_photos"));

	public static final List<String> publishPermissions = Collections.unmodifiableList(Arrays.asList("publish_stream"));

	private FacebookPermissions() {
	}

	/** Whether the session holds the read permissions, and the publish ones when they are needed. */
	public static boolean hasPermissions(boolean publish, Session session) {
		final List<String> granted = session.getPermissions();
		// Example: granted [user_photos] gives true when publish is false and false when publish
		// is true.
		return granted.containsAll(defaultPermissions) && (!publish || granted.containsAll(publishPermissions));
	}
}
