/*
 * Splash screen for the auone build. It sends the user to the EULA (request 100) and then, when
 * the stored token is not valid, to the cloud login. When the window gains focus or login returns
 * OK (request 101), it starts a picture fetch that runs only once. If web data is already
 * synchronized it posts a runnable to move on; otherwise it shows a progress bar and refreshes
 * service 3 through a DownloadProgressHandler. Other login results are error numbers, shown as
 * dialogs built by createErrorDialog.
 */
package com.symerel.millionmoments.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.symerel.common.extensions.AppResources;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.ServiceRegistry;
import com.symerel.common.web.auone.photoapi.AuthHelper;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.AuCloudLoginActivity;
import com.symerel.millionmoments.common.AuOneTokenManager;
import com.symerel.millionmoments.core.AppPreferences;

/**
 * スプラッシュ画面 Auone版
 */
public class SplashActivityForAuone extends BaseActivity {
	/** ログインが開始されている場合はtrue. */
	boolean loginStarted = false;

	/**
	 * Maps an error number to a title, a message and the OK action. Codes -100, -101, -102, 200
	 * and 202 use ClearAndExitListener; 201 keeps ExitOnClickListener; any other number returns
	 * null. Example: 201 with error code "E1" gives the unavailable-user message, the formatted
	 * error-code suffix, and an OK button that runs ExitOnClickListener.
	 */
	private Dialog createErrorDialog(final int errno, final String errCode) {
		ClearAndExitListener errorListener = new ClearAndExitListener(this);
		DialogInterface.OnClickListener listener = new ExitOnClickListener(this);
		String message;
		String title;
		switch (errno) {
			case -102:
				message = ScApp.getAppContext().getString(R.string.error_dialog_auth_au_cloud_not_service_desc);
				title = ScApp.getAppContext().getString(R.string.error_dialog_auth_au_cloud_title);
				listener = errorListener;
				break;
			case -101:
				message = ScApp.getAppContext().getString(R.string.error_dialog_auth_au_cloud_desc);
				title = ScApp.getAppContext().getString(R.string.error_dialog_auth_au_cloud_title);
				listener = errorListener;
				break;
			case -100:
				message = ScApp.getAppContext().getString(R.string.error_dialog_auth_au_cloud_cancel_message);
				title = ScApp.getAppContext().getString(R.string.error_dialog_auth_au_cloud_title);
				listener = errorListener;
				break;
			case 200:
				message = ScApp.getAppContext().getString(R.string.error_dialog_get_picture_message);
				title = ScApp.getAppContext().getString(R.string.error_dialog_get_picture_title);
				listener = errorListener;
				break;
			case 201:
				message = ScApp.getAppContext().getString(R.string.error_dialog_get_picture_unavailable_user1);
				title = ScApp.getAppContext().getString(R.string.error_dialog_get_picture_title);
				break;
			case 202:
				message = ScApp.getAppContext().getString(R.string.error_dialog_get_picture_unavailable_service1);
				title = ScApp.getAppContext().getString(R.string.error_dialog_get_picture_title);
				listener = errorListener;
				break;
			default:
				return null;
		}

		if (errCode != null) {
			// The error code is added at the end through a format string resource, only when one
			// was passed in.
			message += AppResources.getString(R.string.error_dialog_auth_au_cloud_add_errcode, errCode);
		}

		// With setCancelable(false) the dialog can only be closed by its OK button, so the chosen
		// listener runs.
		return new AlertDialog.Builder(this).setTitle(title)
											.setMessage(message)
											.setPositiveButton(R.string.ok, listener)
											.setCancelable(false)
											.create();
	}

	/** ガイドまたは本棚画面へ遷移して終了する. */
	final void openNextScreen() {
		// The first shelf visit goes to the guide and later visits go to the shelf.
		// overridePendingTransition comes right after finish so the fade replaces the default
		// transition.
		if (AppPreferences.isFirstTimeShowShelf()) {
			GuideForAuActivity.startWithSplash(this);
		} else {
			ShelfActivity.launch(this);
		}
		super.finish();
		overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// Back is consumed so the splash cannot be left during login or download.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK ? true : super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
            // EULA同意画面に対する結果
			case 100:
				// Once the EULA is accepted, login starts from here instead of in onCreate.
				if (resultCode == RESULT_OK) {
				    // OK
					AuCloudLoginActivity.start(this);
					return;
				}
                if (resultCode == RESULT_CANCELED) {
                    // NG
                    finish();
                    return;
				}
                // For request 100, a result code other than OK or CANCELED does nothing.
                break;
			case 101: // ログイン処理に対する結果
				if (resultCode == RESULT_OK) {
					startPictureFetch();
					return;
				}
                if (resultCode == RESULT_CANCELED) {
                    // ログインキャンセル
                    finish();
                    return;
                }

				// エラーメッセージを表示する
                if (data == null) {
                    showDialog(resultCode);
                } else {
                    showDialog(resultCode, data.getExtras());
                }
				break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.splash);

        // EULA未同意であれば遷移し中断
        if (!AppPreferences.isEulaAccepted()) {
            EulaActivity.launch(this, 100, false);
            return;
        }

        // トークンが有効であれば中断
        if (AuOneTokenManager.checkTokenValid()) {
            // With a valid token no login is started; the fetch starts when the window gains
            // focus.
            return;
        }

        AuCloudLoginActivity.start(this);
	}

	@Override
	protected Dialog onCreateDialog(final int id, final Bundle args) {
		switch (id) {
			case -102:
			case -101:
			case -100:
			case 200:
			case 201:
			case 202:
				// Only these six ids build an error dialog. When args is null, no error code is
				// added to the message.
				return args != null ? createErrorDialog(id, args.getString(AuthHelper.errorCodeKey)) : createErrorDialog(id, null);
			default:
				return super.onCreateDialog(id, args);
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

        // Focus can be gained many times; the loginStarted guard in startPictureFetch keeps the
        // fetch to one start per instance.
        if (hasFocus) {
			startPictureFetch();
		}
	}

	private void startPictureFetch() {
        if (loginStarted) {
            // The flag is set before any work, so a later focus change or login result does not
            // start a second fetch.
            return;
        }
        // ログイン開始フラグを立てる
        loginStarted = true;
        // サービスAPIを取得
        MediaServiceBase service = ServiceRegistry.getService(3);

        // データ取得済みか判定
        if (AppPreferences.isWebDataSynchronized()) {
            // データ取得済、TOPへ遷移
            new Handler().post(new SplashAuoneRunnable(this));
        } else {
            // データ未取得
            ProgressBar p = (ProgressBar) findViewById(R.id.progressBar);
            // The progress bar appears only when data must be downloaded; the handler receives it
            // with the service id to show progress.
            p.setVisibility(View.VISIBLE);
            final DownloadProgressHandler h = new DownloadProgressHandler(this, service.getServiceId(), p);
            // refreshAsync returns a task that is executed with a single null Void argument.
            service.refreshAsync(h).execute(new Void[]{null});
        }
	}
}
