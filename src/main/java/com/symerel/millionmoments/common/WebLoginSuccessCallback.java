/*
 * Ends a successful web login by starting the login activity's pending intent, if any, through the
 * Application and then finishing with RESULT_OK; a failed fetch does nothing here. Runs on the
 * token fetch thread.
 */
package com.symerel.millionmoments.common;

import android.app.Activity;

final class WebLoginSuccessCallback implements TokenCallback {

	final AuCloudWebViewClient client;
	
	WebLoginSuccessCallback(final AuCloudWebViewClient client){
		this.client = client;
	}

	
	@Override
	public final void onSuccess() {
		Activity activity = client.activityRef.get();

		if( client.loginActivity.pendingIntent != null ){
			activity.getApplication().startActivity(client.loginActivity.pendingIntent);
		}
		
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
	
	@Override
	public final void onFailure() {}
}
