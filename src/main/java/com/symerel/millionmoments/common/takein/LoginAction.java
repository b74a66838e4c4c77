/*
 * Shows a service login screen before a listing can be loaded.
 */
package com.symerel.millionmoments.common.takein;

public interface LoginAction {
	void showLogin();
}
