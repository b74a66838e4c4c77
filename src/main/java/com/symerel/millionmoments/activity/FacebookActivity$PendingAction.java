/*
 * Whether a publish-permission request is outstanding: NONE or POST_STATUS_UPDATE.
 */
package com.symerel.millionmoments.activity;

enum FacebookActivity$PendingAction {
	NONE,
	POST_STATUS_UPDATE,
}
