/*
 * Activity base that logs in to Facebook before running a callback. login checks the network,
 * stores the callback and publish flag, creates the UiLifecycleHelper on first use, and calls the
 * callback at once if facebookHelper.ensureSession reports a usable session. The lifecycle
 * overrides forward to uiHelper only after it exists. The static onSessionStateChange clears a
 * failed session and asks once for publish permissions, using pendingAction to avoid repeat
 * requests. Otherwise it issues a "me" request.
 */
package com.symerel.millionmoments.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.symerel.common.Dialogs;
import com.symerel.common.extensions.NetworkUtils;
import com.symerel.common.web.facebook.FacebookPermissions;
import com.symerel.millionmoments.common.FacebookSessionHelper;
import com.symerel.millionmoments.core.AppStrings;

/**
 * Facebookログイン処理を持つ Activity。
 */
public class FacebookActivity extends BaseActivity {
	/**
	 * Created in onCreate; it holds the permissions and status callback and performs the session
	 * checks that login uses.
	 */
	FacebookSessionHelper facebookHelper;
	
	/**
	 * Stays null until the first login with a network connection, so each lifecycle override
	 * null-checks it and forwards nothing before then.
	 */
	private UiLifecycleHelper uiHelper;

	/**
	 * Callback from the most recent login call; clearPendingCallback sets it back to null.
	 */
	FacebookLoginCallback pendingCallback;
	/**
	 * Publish flag from the most recent login, read by onSessionStateChange.
	 */
	boolean publishPending;
	
	static void clearPendingCallback(FacebookActivity activity) {
		activity.pendingCallback = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Starts each new instance with no permission request outstanding.
		pendingAction = FacebookActivity$PendingAction.NONE;
		this.facebookHelper = new FacebookSessionHelper(this);
		
		this.facebookHelper.setPermissions(FacebookPermissions.defaultPermissions);
		this.facebookHelper.setStatusCallback(new LoginListener(this));
		
		if (uiHelper != null) uiHelper.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (uiHelper != null) uiHelper.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (uiHelper != null) uiHelper.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (facebookHelper != null)
			facebookHelper.release();
		
		if (uiHelper != null) uiHelper.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (uiHelper != null) {
			uiHelper.onActivityResult(requestCode, resultCode, data);
			// After uiHelper handles the result, the active session, if any, receives it as well.
			Session session = Session.getActiveSession();
			if (session != null)
				session.onActivityResult(this, requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (uiHelper != null) uiHelper.onSaveInstanceState(outState);
	}
	
	/**
	 * Facebookにログインし、ログイン済みであればコールバックを呼びます。
	 * ネットワークに接続されていない場合はエラーダイアログを表示します。
	 * 通常は、パブリッシュ権限が必要な場合のみtrueを設定します。
	 * @param callback ログイン済みの場合に呼ばれるコールバック
	 * @param publishPermissions パブリッシュ権限が必要かどうか
	 */
	public final void login(FacebookLoginCallback callback, boolean publishPermissions) {
		// Without a network connection only an OK dialog with the network error message is shown;
		// the callback and flags are left as they were.
		if (NetworkUtils.isNetworkConnected() == false) {
			Dialogs
					.createOkDialog(this, null, AppStrings.networkErrorMessage(), android.R.string.ok, null)
					.show();
			
		} else {
			this.pendingCallback = callback;
			this.publishPending = publishPermissions;
			
			// Created on the first connected login, using the status callback registered in
			// onCreate.
			if (uiHelper == null) {
				uiHelper = new UiLifecycleHelper(this, facebookHelper.getStatusCallback());
			}
			
			// When ensureSession returns false the callback is not called here and stays in
			// pendingCallback.
			if (facebookHelper.ensureSession(publishPermissions)) {
				callback.onLoggedIn();
			}
		}
	}
	
	//セッション状態の変化に応じて権限要求またはユーザー情報の取得を行う
	static void onSessionStateChange(FacebookActivity activity, Session session, Exception exception) {
		// Changes for any session other than the active one are ignored.
		if (session == Session.getActiveSession()) {
			if (exception != null) {
				// On an error the token is cleared, pendingAction is reset and the active session
				// is dropped, so the next login starts fresh.
				if (session != null)
					session.closeAndClearTokenInformation();
				activity.pendingAction = FacebookActivity$PendingAction.NONE;
				Session.setActiveSession(null);
			} else if (session != null && session.isOpened()) {
				// The permission step runs only when the last login asked for publish permissions.
				if (activity.publishPending) {
					if (!FacebookPermissions.hasPermissions(activity.publishPending, session)) {
						// Asks only once: POST_STATUS_UPDATE marks the outstanding request, and a
						// later change that finds the permissions granted resets it to NONE.
						if (activity.pendingAction == FacebookActivity$PendingAction.NONE) {
							activity.pendingAction = FacebookActivity$PendingAction.POST_STATUS_UPDATE;
							activity.facebookHelper.requestPermissions(activity.publishPending, session);
						}
					} else {
						activity.pendingAction = FacebookActivity$PendingAction.NONE;
					}
				}
				// Example: with publishPending true and permissions missing, pendingAction becomes
				// POST_STATUS_UPDATE and the me request is skipped; the next opened state with
				// permissions resets it to NONE and the request runs. With publishPending false,
				// the request always runs.
				if (activity.pendingAction != FacebookActivity$PendingAction.POST_STATUS_UPDATE) {
					Request.executeBatchAsync(Request.newMeRequest(session, new MeRequestCallback(activity, session)));
				}
			}
		}
	}
	
	//保留中のaction
	FacebookActivity$PendingAction pendingAction;
}
