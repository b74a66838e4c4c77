/*
 * Hosts the web login for the cloud service: start launches it for a result with request code 101,
 * and onCreate either shows a network error dialog or prepares cookies and a JavaScript-enabled
 * WebView and loads the authorization URI from AuthHelper. AuCloudWebViewClient then drives the
 * flow, reading and changing loginPending, webView and pendingIntent on this activity, which is
 * why those fields are package-private. The back key and the network error both lead to dialogs
 * whose listeners finish the activity with RESULT_CANCELED.
 */
package com.symerel.millionmoments.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.symerel.common.web.auone.photoapi.AuthHelper;
import com.symerel.common.extensions.NetworkUtils;
import com.symerel.millionmoments.R;

public class AuCloudLoginActivity extends Activity {

    public static void start(Activity activity){
        Intent authIntent = new Intent (activity, AuCloudLoginActivity.class);
        activity.startActivityForResult(authIntent, 101);
    }
    
	private static String logTag = AuCloudLoginActivity.class.getSimpleName();

	WebView webView;
	boolean loginPending;
	Intent pendingIntent = null;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret;

		switch (event.getAction()) {

		case KeyEvent.ACTION_UP:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// Only the key release is consumed, so the default back handling never finishes
				// the activity; the user has to confirm in the dialog instead.
				showDialog(DIALOG_CONFIRM_APP_FINISH);
				ret = true;
				break;
			default:
				ret = super.dispatchKeyEvent(event);
				break;
			}
			break;

		default:
			ret = super.dispatchKeyEvent(event);
			break;
		}

		return ret;
	}
	
    @SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aucloud_web_login);

		Intent beforeIntent = getIntent();

		if( beforeIntent != null ){
		    // Optional extra; when present, WebLoginSuccessCallback starts it after a successful
		    // login.
		    pendingIntent = beforeIntent.getParcelableExtra("pi");
		}
		
		// Set before any page loads so that the web client handles the redirect to the app scheme
		// once and clears the flag when it first sees it.
		this.loginPending = true;

		if (!NetworkUtils.isNetworkConnected()) {
			// In this branch webView is never assigned and no page is loaded.
			showDialog(DIALOG_AUTH_NETWORK);
		} else {
			// The sync manager is created before CookieManager is used, as older WebView versions
			// require.
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().setAcceptCookie(true);
			CookieManager.getInstance().removeExpiredCookie();
			WebView.enablePlatformNotifications();
			
			webView = (WebView) findViewById(R.id.webView1);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.setVerticalScrollbarOverlay(true);
			webView.setWebViewClient(new AuCloudWebViewClient(this, this, (ProgressBar) findViewById(R.id.progressBar1)));

			Uri uri = AuthHelper.authorizeUri();
			webView.loadUrl(uri.toString());
		}
	}

	/**
	 * KeyEvent.KEYCODE_BACK押下時の確認ダイアログ
	 */
	private static final int DIALOG_CONFIRM_APP_FINISH = 1;

	/**
	 * ネットワーク接続エラー時のエラーダイアログ
	 */
	static final int DIALOG_AUTH_NETWORK = 2;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DIALOG_CONFIRM_APP_FINISH:
			// Yes finishes the activity with RESULT_CANCELED through ConfirmFinishListener; No has
			// no listener and only closes the dialog.
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_confirm_app_finish_title)
					.setMessage(
							R.string.dialog_confirm_app_finish_desc)
					.setPositiveButton(
							R.string.yes, new ConfirmFinishListener(this))
					.setNegativeButton(R.string.no, null).create();
			break;

		case DIALOG_AUTH_NETWORK:
			// Not cancelable, so the only way out is OK, which finishes the activity with
			// RESULT_CANCELED.
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_err_auth_not_connect_title)
					.setMessage(R.string.dialog_err_auth_not_connect_message)
					.setPositiveButton(R.string.ok, new AuthErrorDialogListener(this))
					.setCancelable(false).create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}
}
