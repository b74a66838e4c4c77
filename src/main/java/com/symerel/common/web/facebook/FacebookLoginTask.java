/*
 * Runs the post-sign-in request chain off the UI thread and closes the login activity with the
 * outcome. doInBackground starts with a FacebookUserInfoRequest and keeps running whatever step
 * handleResponse returns until it returns null. onPostExecute then takes one of two paths. On
 * failure it clears the session and cancels. On success it launches the pending intent and reports
 * OK.
 */
package com.symerel.common.web.facebook;

import android.app.Activity;
import android.os.AsyncTask;

import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.ServerException;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;

final class FacebookLoginTask extends AsyncTask<Void, Void, Void> {

	final FacebookLoginActivity activity;

	/**
	 * Set on the background thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground has returned.
	 */
	private boolean failed;

	FacebookLoginTask(FacebookLoginActivity activity) {
		this.activity = activity;
	}

	private Void runRequests() {
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			for (HttpRequestStep nextRequest = new FacebookUserInfoRequest(
					new FacebookLoginCallback(this));
			nextRequest != null;
			nextRequest = nextRequest.handleResponse(
					client.execute(nextRequest.buildRequest()))) { }
		}
		catch (ClientProtocolException e) {
			throw new AssertionError();
		}
		catch (IOException recoverable) {
			recoverable.printStackTrace();
			// Network, API and server failures set failed, so the stored token is discarded and
			// the activity is cancelled. The other listed exceptions become AssertionError.
			failed = true;
		}
		catch (AccessDeniedException e) {
			throw new AssertionError();
		}
		catch (InvalidResponseException e) {
			throw new AssertionError();
		}
		catch (ExpiredSessionException e) {
			throw new AssertionError();
		}
		catch (ApiException recoverable) {
			recoverable.getDetail();
			failed = true;
		}
		catch (ServerException recoverable) {
			new StringBuilder("ServerException: ").append(recoverable.getMessage());
			failed = true;
		}
		return null;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		return runRequests();
	}

	@Override
	protected final void onPostExecute(Void result) {
		if (failed) {
			FacebookLoginActivity.clearSession();
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			return;
		}
		if (activity.pendingIntent != null) {
			activity.getApplication().startActivity(activity.pendingIntent);
		}
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
