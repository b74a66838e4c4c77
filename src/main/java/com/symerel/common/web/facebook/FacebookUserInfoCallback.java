/*
 * Receives the id and name read from the signed-in user's profile reply.
 */
package com.symerel.common.web.facebook;

public interface FacebookUserInfoCallback {

	void onUserInfo(String id, String name);

}
