/*
 * Dialog button listener that clears the token held by AuOneTokenManager and then finishes the
 * splash activity, whatever button was pressed.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

import com.symerel.millionmoments.common.AuOneTokenManager;

final class ClearAndExitListener implements DialogInterface.OnClickListener {
	
	final SplashActivityForAuone activity;
	
	ClearAndExitListener(SplashActivityForAuone activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AuOneTokenManager.clearToken();
		activity.finish();
	}


}
