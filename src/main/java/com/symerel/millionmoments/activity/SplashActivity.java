/*
 * Splash screen for the default build. On create it turns debug mode off, checks that the external
 * image store can be queried, and falls back to English when the language is not supported. It
 * then launches the EULA screen as request 100, or for DOCOMO the daily content-selection login.
 * Each time the window gains focus it starts the database migration task, or opens the next screen
 * when there is no task. The result of request 100 or 101 either closes the splash or continues.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.KeyEvent;

import com.symerel.common.extensions.Toasts;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.DatabaseOpener;
import com.symerel.millionmoments.core.ui.ContentSelectionLoginActivity;

import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Locale;

public class SplashActivity extends BaseActivity {

	/** 読み込み処理。 */
	private AsyncTask<Void, Long, Long> loadTask;

	// ================================================
	// Public Methods
	// ================================================

	// ------------------------------------------------
	// オーバーライドメソッド
	// ------------------------------------------------

	@Override
	public boolean dispatchKeyEvent(final KeyEvent e) {
		// Every back key event is consumed, so back cannot leave the splash.
		return e.getKeyCode() == KeyEvent.KEYCODE_BACK ? true : super.dispatchKeyEvent(e);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// EULA result: cancel closes the splash. Acceptance on the DOCOMO product then starts
			// the content-selection login.
			case 100:
				if (resultCode == RESULT_CANCELED) {
					// NG：終了
					super.finish();
					return;
				}
				// OK：
				if (App.getProductType() == ProductType.DOCOMO) {
					// コンテンツ選択の再認証を実行
					ContentSelectionLoginActivity.launch(this);
				}
				break;
			// Cancel closes the splash. Success stores the time of the check, which onCreate later
			// compares with today.
			case 101:
				if (resultCode == RESULT_CANCELED) {
					// NG：終了
					super.finish();
					return;
				}
				// 再認証の日時を保存
				AppPreferences.setContentSelectionCheck(new Date());
				break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// デバッグモードをオフにする
		AppPreferences.setDebugMode(false);

		// 外部ストレージが使用出来るか判定
		ContentResolver cr = this.getContentResolver();
		// "LIMIT 1" is appended to the sort order so the probe fetches at most one row. A null
		// cursor is taken to mean the store cannot be used.
		String orderBy = String.format("%s DESC LIMIT 1", MediaStore.MediaColumns._ID);
		Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, orderBy);
		if (c == null) {
			// finish only schedules the close, so the rest of onCreate still runs after the toast.
			Toasts.makeShortToast(R.string.no_external_storage_error).show();
			// 強制終了
			finish();
		}

		if (!isSupportedLanguage()) {
			Locale.setDefault(Locale.ENGLISH);
		}

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.splash);

		if (!AppPreferences.isUpgradedTo15() && !App.getProductType().isDocomo()) {
			AppPreferences.setFinishTime();
		}

		// EULA未同意であれば同意画面へ遷移
		if (!AppPreferences.isEulaAccepted()) {
			// The result comes back to onActivityResult as request 100.
			EulaActivity.launch(this, 100, false);
		}
		// This is a separate check, not an else. Someone just sent to the EULA has not yet
		// accepted, so their login waits until request 100 returns.
		if (AppPreferences.isEulaAccepted() && App.getProductType() == ProductType.DOCOMO) {
			// docomoでかつEULA同意済みの場合
			// 一日一回は選択画面の認証を行う
			Date check = AppPreferences.getContentSelectionCheck();
			// A null date means no check has been stored. Otherwise the login runs again on the
			// first launch of each new calendar day.
			if (check == null || !DateUtils.isToday(check.getTime())) {
				ContentSelectionLoginActivity.launch(this);
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && loadTask != null) {
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus is gained again after returning from the EULA or login screens, so migration and
		// the next screen come only after those screens.
		if (hasFocus) {
			try {
                loadTask = DatabaseOpener.startMigration(new SplashLoadingCallback(this));
				// A null task means no migration is needed, so the next screen opens at once.
				// Otherwise the task is executed and reports to the SplashLoadingCallback it was
				// created with.
				if (loadTask == null) {
					openNextScreen();
				} else {
					loadTask.execute();
				}
			} catch (final FileNotFoundException ex) {
				// データベースが無ければ次の画面へ
				openNextScreen();
			} catch (final Exception ex) {
				// Any other exception closes the splash.
				finish();
			}
		}
	}

	// ================================================
	// Package Methods
	// ================================================

	final void openNextScreen() {
        // new Handler() binds to the calling thread's looper, so these open methods must be called
        // from a thread that has one. The posted runnable runs after the current callback returns.
        new Handler().post(new SplashStartupRunnable(this));
	}

    final void openMainScreen(Activity thisActivity) {
        new Handler().post(new SplashToGuideRunnable(this, thisActivity));
    }

    final void openWelcomeScreen() {
        new Handler().post(new SplashCheckRunnable(this));
    }

    final void openContentSelection(Activity activity) {
        new Handler().post(new SplashToShelfRunnable(this,activity));
    }

    final void openGuideScreen(Activity activity) {
        new Handler().post(new SplashToNewlyArrivedRunnable(this,activity));
    }
}
