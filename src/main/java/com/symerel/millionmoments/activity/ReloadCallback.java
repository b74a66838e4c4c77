/*
 * Completion listener that rebuilds the activity's views, via the confirm action's activity, once
 * a restore-link operation completes.
 */
package com.symerel.millionmoments.activity;

import com.symerel.millionmoments.backup.CompletionListener;

final class ReloadCallback implements CompletionListener {
	
	final RestoreLinkConfirmAction parent;
	
	ReloadCallback(RestoreLinkConfirmAction parent) {
		this.parent = parent;
	}
	
	@Override
	public void onComplete() {
		parent.activity.onInitViews();
	}
}
