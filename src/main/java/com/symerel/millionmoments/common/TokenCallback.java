/*
 * Reports whether a token fetch or check succeeded or failed.
 */
package com.symerel.millionmoments.common;

public interface TokenCallback {
	public void onSuccess();
	public void onFailure();
}
