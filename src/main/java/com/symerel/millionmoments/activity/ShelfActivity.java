/*
 * Drives the app's main screen: a ViewFlipper whose children 0 to 3 are the shelf, import,
 * settings and tag-image tabs. The grand menu click handlers switch between them, and the back key
 * folds them back to the shelf. Most feedback goes through numbered managed dialogs, which
 * onCreateDialog builds once per id and the activity reuses until removeDialog; the update prompt
 * (13) is removed after every close so it is rebuilt with fresh data. Each gain of window focus
 * starts the backup-enable task, reloads books when the shared new-picture flag is set and,
 * outside Docomo builds, may schedule an update check. AU builds trade the camera and import
 * entries for a cloud refresh. KEY_OPENED_BOOK is cleared whenever the user leaves a book context.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.symerel.common.extensions.AppResources;
import com.symerel.common.extensions.NetworkUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.ServiceRegistry;
import com.symerel.common.web.facebook.FacebookRequestFactory;
import com.symerel.common.web.yahoobox.YahooBoxClient;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.takein.ServiceViewFlipper;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.utils.ItemListener;
import com.symerel.millionmoments.customview.AppSettingListView;
import com.symerel.millionmoments.customview.BookShelfView;
import com.symerel.millionmoments.customview.GrandMenuView;
import com.symerel.millionmoments.updateinfo.UpdateInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ShelfActivity extends BaseActivity {

	/**
	 * Read from the launching intent: 2000 when started through startWithSplash, 0 through launch.
	 * onResume makes sure at least this many milliseconds pass between onCreate and the end of the
	 * first resume.
	 */
	private long splashDisplayMillis = 0;
	
	private long startTimeMillis = 0;

	private BookShelfView shelfView;
	
	/**
	 * Child index 0 is the shelf, 1 import, 2 settings and 3 the tag image view, matching the
	 * onClick handlers below.
	 */
	ViewFlipper shelfFlipper;

	public RadioGroup grandMenuGroup;

	public ServiceViewFlipper importFlipper;

	private final String titleKey	= "TITLE";
	
	/**
	 * Bundle key under which callers of showDialog(6, args) pass the wait message that
	 * onPrepareDialog puts into the spinner dialog.
	 */
	private final String waitMessageKey	= "WAIT_MESSAGE";
	
	private final String resultKey = "RESULT";

	View progressView;
	
	/**
	 * Marks an update prompt waiting to be shown; showPendingUpdateDialog consumes it only once
	 * the window has focus.
	 */
	boolean updateDialogPending = false;
	
	/**
	 * Source of the update prompt's title and message; while it is null, onCreateDialog returns no
	 * dialog for id 13.
	 */
	UpdateInfo updateInfo = null;
	
	/**
	 * Chooses the delay before the next update check: 3600 seconds (one hour) when true, 86400
	 * seconds (one day) otherwise.
	 */
	boolean useShortUpdateInterval = true;
	
	/**
	 * True from the moment the update prompt is shown until onUpdatePromptClosed. While true,
	 * onWindowFocusChanged starts no new check even when the check date is due.
	 */
	boolean updateCheckInProgress = false;
	
	int pendingFlipIndex = -1;
	
	ItemListener shelfImageListener = new ShelfItemClickListener(this);
	
	/**
	 * CLEAR_TOP with SINGLE_TOP brings an existing shelf instance forward instead of stacking a
	 * new one. The 2000 ms extra makes that instance hold its splash for two seconds.
	 */
	public static void startWithSplash(Activity sourceActivity) {

		Intent intent = new Intent(sourceActivity, ShelfActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SplashDisplayMilisec", 2000l);
		
		sourceActivity.startActivity(intent);
	}
	
	public static void launch(Activity sourceActivity) {

		sourceActivity.startActivity(new Intent(sourceActivity,
				ShelfActivity.class).setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
	
	/**
	 * Opens the uploader app when it is installed. Otherwise it opens the market details page, and
	 * shows dialog 17 when no app can handle that market URI.
	 */
	void launchAuCloudUploader() {
		
		Intent intent = this.getAuCloudLaunchIntent();
		
		if (intent == null) {
			
			// 업로더 앱이 없으면 au Market의 상세 화면을 연다.
			Uri uri = Uri.parse(String.format("auonemkt://details?id=YOUR_AU_MARKET_APP_ID&referer=%d", Integer.valueOf(4138)));
			
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
			marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			try {
				
				this.startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				
				this.showDialog(17);
			}
		}
		else {
			
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			this.startActivity(intent);
		}
	}
	
	void openBrowser(String url) {
		
		Uri uri = Uri.parse(url);
		
		this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	void dismissBackupProgressDialog() {
		
		this.dismissDialog(21);
	}
	
	/**
	 * Runs the restore task off the main thread; the task itself receives no arguments.
	 */
	void startBackgroundTask() {
		
		new ShelfRestoreTask(this).execute(new Void[] {});
	}
	
	// Called however the update prompt closes: allows the next check and rebuilds the prompt
	// with the next update info.
	static void onUpdatePromptClosed(ShelfActivity a) {
		a.updateCheckInProgress = false;
		a.removeDialog(13);
	}

	final void showPendingUpdateDialog() {
		
		// Needs both window focus and a pending flag. Setting updateCheckInProgress here keeps a
		// focus change during the prompt from starting another check.
		if (this.hasWindowFocus() && updateDialogPending) {
			
			updateDialogPending = false;
			
			updateCheckInProgress = true;
			
			showDialog(13);
		}
	}
	
	final void bindViews() {

		this.grandMenuGroup = (RadioGroup) findViewById(R.id.grand_menu_group);
		
		this.shelfFlipper = (ViewFlipper) findViewById(R.id.shelf_flipper);
		
		this.importFlipper = (ServiceViewFlipper) this.findViewById(R.id.import_flipper);

		// Runs during onCreate right after the views are found, so the import flipper starts with
		// no work in progress.
		this.importFlipper.cancelAll();
	}
	
	final Intent getAuCloudLaunchIntent() {
		
		PackageManager packageManager = this.getPackageManager();
		
		// PackageManager returns null when the uploader package is not installed, and callers use
		// that null to pick the market or the missing-app dialog.
		Intent intent = packageManager.getLaunchIntentForPackage("com.kddi.android.auclouduploader");
		
		return intent;
	}

	public final AppSettingListView getAppSettingListView() {
		
		return (AppSettingListView) super.findViewById(R.id.setting_app_list);
	}
	
	@Override
	protected final void onInitViews() {
		
		this.refreshShelfView();
	}
	
	/**
	 * Reloads the book list from storage, then asks for both a redraw and a fresh layout, since
	 * the number of books may have changed.
	 */
	public final void refreshShelfView() {
		
		this.shelfView.loadBooks();

		this.shelfView.invalidate();
		this.shelfView.requestLayout();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		// Result of a book screen. No data, or a book_delete flag of 1, means no book is left
		// open, so the stored opened-book id is cleared.
		case 102:
			if (data == null) {
				AppPreferences.putInteger("KEY_OPENED_BOOK", null);
			} else {

				if (data.getIntExtra("book_delete", -1) == 1) {

					AppPreferences.putInteger("KEY_OPENED_BOOK", null);
				}

				// flipTo 1 or 2 simulates a tap on the import or settings grand menu button; any
				// other value stays on the current tab.
				switch (data.getIntExtra("flipTo", -1)) {
				
				case 1: {

					Button grandMenuImportButton = (Button) this.findViewById(R.id.grand_menu_import);
				
					grandMenuImportButton.performClick();
					
					break;
				}

				case 2: {
					
					Button grandMenuSettingButton = (Button) this.findViewById(R.id.grand_menu_setting);
					
					grandMenuSettingButton.performClick();
					
					break;
				}
				}
			}

			break;
			
		// Only a confirmed result from request 105 turns backup off; a cancel leaves it as it was.
		case 105:
			if (resultCode == RESULT_OK) {
				new ShelfDisableBackupTask(this).execute(new Void[] {});
			}
			break;
		}
	}

	public void onClickCamera(View view) {

		AppPreferences.putInteger("KEY_OPENED_BOOK", null);
		
		CameraPreviewActivity.startForBook(this, -1);
	}

	public void onClickCreateTagImage(View view) {
		
		this.shelfFlipper.setDisplayedChild(3);
	}

	public void onClickImport(View view) {

		dismissToast();

		this.shelfFlipper.setDisplayedChild(1);
	}
	
	public void onClickMain(View view) {
		
		this.shelfView.refreshSideViews();
		this.shelfView.invalidate();
		
		if (this.hasBooks() == false) {

			this.showPopupToast(ScApp.getAppContext().getString(R.string.shelf_no_picutre_message));
		}
		
		AppPreferences.putInteger("KEY_OPENED_BOOK", null);
		
		this.shelfFlipper.setDisplayedChild(0);

		this.importFlipper.resetViews();
	}

	public void onClickRefleshAuData(View view) {
		
		// Offline, only the not-connected dialog 14 appears. Online, the blocking progress dialog
		// 12 stays up while service 3 refreshes asynchronously and reports to ShelfLoadAuCallback.
		if (NetworkUtils.isNetworkConnected() == false) {
			
			this.showDialog(14);
		}
		else {
			
			this.showDialog(12);

			final MediaServiceBase serviceClient = ServiceRegistry.getService(3);
			
			final ShelfLoadAuCallback loadAuDataCallback = new ShelfLoadAuCallback(this, serviceClient.getServiceId());
			
			serviceClient.refreshAsync(loadAuDataCallback).execute(new Void[] {null});			
		}
	}

	public void onClickSetting(View view) {
		
		this.dismissToast();

		AppPreferences.putInteger("KEY_OPENED_BOOK", null);
		
		this.shelfFlipper.setDisplayedChild(2);
		
		this.importFlipper.resetViews();
	}
	
	public void onClickTagImage(View view) {

		this.shelfFlipper.setDisplayedChild(3);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The start time is taken before super.onCreate, so the splash minimum also covers
		// database work and layout inflation.
		this.splashDisplayMillis = getIntent().getLongExtra("SplashDisplayMilisec", 0);
		this.startTimeMillis = System.currentTimeMillis();
		
		super.onCreate(savedInstanceState);

		// 캐노컬 패스를 사용하기 전에, 먼저 DB에 모든 패스를 캐노컬 패스로 변경해준다. 지금은 Jelly Bean(API 16) 단말만 한다.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {

			// Short-circuit keeps the path conversion from running once canonical paths are on.
			// Enabling happens only when the conversion reports success, so a failed run is
			// retried on the next launch.
			if (new AppDatabase().isCanonicalPathEnabled() == false
					&& new AppDatabase().updatePathNamesToCanonical()) {

				new AppDatabase().enableCanonicalPath();
			}
		}
		
		setContentView(R.layout.shelf);

		this.bindViews();
		// 액션 전달 받기.
		ArrayList<String> sendActionPushData = this.getIntent().getStringArrayListExtra("PUT_SEND_ACTIVITY");
		if (sendActionPushData != null) {

			Display display = this.getWindowManager().getDefaultDisplay();
			
			// 한 줄에 썸네일 4개가 들어가도록 폭을 계산한다.
			int thumbnailWidth = (
					display.getWidth() - (this.getResources().getDimensionPixelSize(R.dimen.grid_spacing) * 5)) / 4;
			
			SendPictureActivity.launch(this, thumbnailWidth, sendActionPushData);
		}
		
		this.shelfView = (BookShelfView) findViewById(R.id.shelf_main_image);
		this.shelfView.setListener(this.shelfImageListener);
		
		// 카메라, 온단말이미지 불러오기.
		if (App.getProductType() == ProductType.AU) {

			this.findViewById(R.id.grand_menu_camera_layout).setVisibility(View.GONE);
			this.findViewById(R.id.grand_menu_import).setVisibility(View.GONE);
		
		} else {
			
			// AU가 아닐 경우.
			
			findViewById(R.id.grand_menu_reflesh_au_data).setVisibility(View.GONE);
		}

		// On an empty AU shelf, dialog 16 is shown when the uploader is missing and dialog 15 when
		// it is installed; both answer yes through ShelfRefreshListener.
		if (App.getProductType() == ProductType.AU && this.hasBooks() == false) {

			if (this.getAuCloudLaunchIntent() == null) {

				showDialog(16);
			}
			else {

				showDialog(15);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {

		Dialog dialog;

		switch (dialogId) {

		case 0:
		{
			CharSequence item[] = { ScApp.getAppContext().getString(R.string.shelf_menu_book_setting) };

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setItems(item, new ShelfEditBookListener(
					ShelfActivity.this));
			
			dialog = builder.create();
			
			break;
		}

		case 2:
		{
			// Reads the opened book id stored in AppPreferences. If that book is no longer in the
			// database, the confirmation appears with an empty message.
			int openedBookId = AppPreferences.getInteger("KEY_OPENED_BOOK", -1);
			
			Book book = new AppDatabase().findBookById(openedBookId);
			
			String message = book != null
					? AppResources.getString(R.string.setting_tagname_remove_confirm, book.getName()) : "";
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setMessage(message);
			builder.setPositiveButton(R.string.yes, new ShelfRemoveTagYesListener(this));
			builder.setNegativeButton(R.string.no, new ShelfCloseDialogListener(this))
				.setOnCancelListener(new ShelfCancelDialogListener(this));
			
			dialog = builder.create();
			
			break;
		}

		case 6:
		{
			// Spinner that cannot be cancelled by touch or back; its message is filled on each
			// show by onPrepareDialog.
			ProgressDialog progressDialog = new ProgressDialog(
					this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);

			dialog = progressDialog;
			break;
		}

		case 9:
		{
			dialog = createConfirmDialog(
					R.string.dialog_remove_photos_title,
					R.string.app_setting_remove_photos_desc, R.string.ok,
					R.string.cancel, new ShelfNewPictureListener(this));
			break;
		}

		case 10:
		{
			dialog = createOkDialog(
					ScApp.getAppContext().getString(R.string.dialog_remove_photos_title),
					ScApp.getAppContext().getString(R.string.dialog_initialize_complete),
					new ShelfCancelCallback(this));
			break;
		}

		case 12: {
			
			this.progressView = SystemServices.getLayoutInflater().inflate(R.layout.progress_au_cloud, null);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			
			// Non-cancelable, and its key listener is attached so keys cannot dismiss the wait
			// view while the AU refresh runs.
			builder.setView(this.progressView).setCancelable(false).setOnKeyListener(new ShelfSearchKeyBlocker(this));

			dialog = builder.create();
			break;
		}

		case 13:
		{
			// With no update info yet, no dialog is created.
			if (this.updateInfo == null) {
				
				dialog = null;
				
				break;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle(this.updateInfo.title);
			builder.setMessage(this.updateInfo.description);
			builder.setPositiveButton(R.string.splash_button_download, new ShelfUpdateDownloadListener(this));
			builder.setNegativeButton(R.string.cancel, new ShelfUpdateLaterListener(this));
			
			dialog = builder.create();
			
			// Dismiss and cancel both reach their own listeners, so closing the prompt by any
			// route can be handled.
			dialog.setOnDismissListener(new ShelfUpdateDismissListener(this));
			dialog.setOnCancelListener(new ShelfUpdateCancelListener(this));
			
			break;
		}

		case 14: {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			
			builder.setTitle(R.string.dialog_err_reload_au_cloud_not_connect_title).setMessage(R.string.dialog_err_reload_au_cloud_not_connect_message)
					.setPositiveButton(R.string.ok, null);
			
			dialog = builder.create();
			
			break;
		}

		case 16: {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			
			builder.setTitle(R.string.dialog_au_cloud_upload_app_title1).setMessage(R.string.dialog_au_cloud_upload_app_message1)
				.setPositiveButton(R.string.yes, new ShelfRefreshListener(this))	
				.setNegativeButton(R.string.no, null);

			dialog = builder.create();
			
			break;
		}
			
		case 15: {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			
			builder.setTitle(R.string.dialog_au_cloud_upload_app_title2).setMessage(R.string.dialog_au_cloud_upload_app_message2)
				.setPositiveButton(R.string.yes, new ShelfRefreshListener(this))	
				.setNegativeButton(R.string.no, null);

			dialog = builder.create();
			
			break;
		}

		case 17:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			
			builder.setTitle(R.string.dialog_error_title).setMessage(R.string.dialog_not_found_au_market_message)
				.setPositiveButton(R.string.ok, null);
			
			dialog = builder.create();

			break;
		}

		case 18:
		{
			String errorMessage =  ScApp.getAppContext().getString(R.string.dialog_au_cloud_reload_err_message);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(R.string.error_dialog_get_picture_title)
					.setMessage(errorMessage)
					.setPositiveButton(R.string.ok,null);

			dialog = builder.create();
			
			break;
		}
        
		case 19:
		{
			String errorMessage = ScApp.getAppContext().getString(R.string.error_dialog_get_picture_unavailable_user2);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(R.string.error_dialog_get_picture_title)
					.setMessage(errorMessage)
					.setPositiveButton(R.string.ok,null);

			dialog = builder.create();
			
			break;
		}

		case 20:
		{
			String errorMessage = ScApp.getAppContext().getString(R.string.error_dialog_get_picture_unavailable_service2);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(R.string.error_dialog_get_picture_title)
					.setMessage(errorMessage)
					.setPositiveButton(R.string.ok,null);

			dialog = builder.create();

			break;
		}
			
		case 21:
		{
			dialog = this.createProgressDialog(
					ScApp.getAppContext().getString(R.string.setting_backup),
					ScApp.getAppContext().getString(R.string.dialog_backup_progress), 
					ScApp.getAppContext().getString(R.string.cancel),
					null
					);
			
			break;
		}
			
		case 22:
		{		
			dialog = createOkDialog(
					ScApp.getAppContext().getString(R.string.setting_backup),
					ScApp.getAppContext().getString(R.string.dialog_backup_completed),
					new ShelfInfoDismissCallback(this));
			
			break;
		}
			
		case 23:
		{
			dialog = createOkDialog(
					ScApp.getAppContext().getString(R.string.setting_backup),
					ScApp.getAppContext().getString(R.string.dialog_backup_errored),
					new ShelfWaitDismissCallback(this));
			
			break;
		}

		case 24:
		{
			dialog = createOkDialog(
					ScApp.getAppContext().getString(R.string.setting_restore), 
					ScApp.getAppContext().getString(R.string.dialog_select_restore_no_data),
					new ShelfDismissCallback(this));
			
			break;
		}
			
		case 25: {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			
			builder.setMessage(R.string.dialog_not_imported_message)
				.setPositiveButton(R.string.ok,
					new ShelfImportListener(this));
	
			dialog = builder.create();
			
			break;
		}
		
		case 26:
		{
			// Built by showRestoreLinkDialog with false as its argument; onCreateDialog only
			// passes the result through.
			dialog = this.showRestoreLinkDialog(false);
			
			break;
		}

		default:
		{
			dialog = super.onCreateDialog(dialogId);
			
			break;
		}
		}

		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		
		// The toast is dismissed before the base teardown; the Facebook and Yahoo box sessions are
		// cleared after it.
		this.dismissToast();
		
		super.onDestroy();
		
		FacebookRequestFactory.logout();
		YahooBoxClient.clearSession();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean consumed = false;

		switch (keyCode) {

			case KeyEvent.KEYCODE_BACK: {
				
				// 각 탭들마다 별도로 처리.
				switch (this.shelfFlipper.getDisplayedChild()) {

				// 샐브일 경우에는 기본 동작으로 처리.
				case 0:
					
					this.dismissToast();
					
					return super.onKeyUp(keyCode, event);

				case 1: {

					// 불러오고 있을 때는, 아예 이벤트를 무시한다.
					if (importFlipper.importing) {
						// Returning false without changing tabs leaves the import untouched, so it
						// keeps running.
						return false;
					}

					int count = this.importFlipper.getChildCount();

					if (count != 1) {
						// 마지막으로 열린 뷰를 닫는다.
						this.importFlipper.removeViewAt(count - 1);
						return false;
					}

					break;
				}
				case 2:
					break;

				case 3:
					break;

				default:
					break;
				}

				// 샐브 탭 제외의 나머지는 모두 샐브 탭으로 이동한다.
				if (this.hasBooks() == false) {

					this.showPopupToast(ScApp.getAppContext().getString(R.string.shelf_no_picutre_message));
					
				}
				
				AppPreferences.putInteger("KEY_OPENED_BOOK", null);
				
				this.shelfFlipper.setDisplayedChild(0);

				// 펼쳐진 애들 닫기
				this.importFlipper.resetViews();

				// 글로벌 메뉴는 메인을 선택한 상태로 만든다.
				this.grandMenuGroup.check(R.id.grand_menu_main);

				// 각 뷰 리프레쉬
				this.shelfView.invalidate();
				this.shelfView.refreshSideViews();

				break;
			}
			
			default: {
				
				consumed = super.onKeyUp(keyCode, event);
				
				break;
			}
		}

		// Back presses handled on tabs 1 to 3 still return false here, because consumed is set
		// only in the default branch.
		return consumed;
	}
	
	@Override
	protected void onPause() {
		
		// The shelf view is closed and hidden while paused; onResume makes it visible again and
		// reloads it.
		this.shelfView.close();
		
		this.shelfView.setVisibility(View.GONE);

		super.onPause();
	}
	
	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog, Bundle args) {

		super.onPrepareDialog(dialogId, dialog, args);

		switch (dialogId) {

		case 6:
		{
			((AlertDialog) dialog).setMessage(args.getString(this.waitMessageKey));
			
			break;
		}
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {

		// The settings list is refreshed on every resume so changes made in other screens show up.
		this.getAppSettingListView().refresh();
		
		this.shelfView.setVisibility(View.VISIBLE);
		
		if (this.hasBooks()) {
			this.dismissToast();

			((GrandMenuView) this.findViewById(R.id.grand_menu_import)).setGrayed(!this.hasBooks());
			
		} else if (this.hasBooks() == false
				&& R.id.grand_menu_main == this.grandMenuGroup.getCheckedRadioButtonId()) {

			// Posted to the shelf view so the no-picture notice runs after that view has been laid
			// out; it only happens while the main tab is selected.
			findViewById(R.id.shelf_main_image).post(new ShelfNoPictureRunnable(this));
		}

		this.shelfView.reload();

		super.onResume();
		
		// Holds the main thread for the rest of the splash time. For example, with 2000 ms
		// required and 600 ms spent since onCreate, it sleeps 1400 ms. A launch without the extra
		// has 0 here and never sleeps.
		long duration = System.currentTimeMillis() - this.startTimeMillis;
		
		if (duration < this.splashDisplayMillis) {

			try {
				
				Thread.sleep(this.splashDisplayMillis - duration);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus) {

			// Runs on every focus gain, including returns from dialogs, not just the first.
			new ShelfEnableBackupTask().execute(new Void[] {});

			// Set elsewhere after an import; the shelf reloads once and the flag is cleared so
			// later focus changes skip the reload.
			if (AppPreferences.getBoolean("KEY_NEW_PICTURE_IMPORTED", false)) {

				this.shelfView.loadBooks();
				this.shelfView.invalidate();

				AppPreferences.putBoolean("KEY_NEW_PICTURE_IMPORTED", null);
			}

			if (App.getProductType().isDocomo()) {
			}
			else {
				
				// 업데이트 정보 확인.
				this.showPendingUpdateDialog();
				
				Date nextUpdateCheckDate = AppPreferences.getNextUpdateCheckDate();
				
				// A check is due when no date is stored yet or the stored date is not after now. A
				// date equal to now still counts as due.
				boolean doCheckVersion = (nextUpdateCheckDate == null || nextUpdateCheckDate.after(new Date()) == false); 
	
				if (doCheckVersion && this.updateCheckInProgress == false) {
					
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(new Date());
					// The next check date is stored before the task starts. Focus changes within
					// the next hour (or day) therefore do not start another check, even when this
					// one fails.
					calendar.add(Calendar.SECOND, this.useShortUpdateInterval ? 3600 : 86400);
					
					AppPreferences.setNextUpdateCheckDate(calendar.getTime());
					
					new ShelfUpdateCheckTask(this).execute(new Void[] {});
				}
			}
			
			((GrandMenuView) this.findViewById(R.id.grand_menu_import)).setGrayed(!this.hasBooks());
		}
		
		/*
		 * 열람 횟수가 10회를 넘으면, 평가 다이얼로그를 뿌린다.
		 */
		if (App.getProductType().isStandalone() && !AppPreferences.isShowEvaluation() && AppPreferences.getVisitBookCount() > 10) {

			AppPreferences.setShowEvaluation();
			
			// The settings list adapter is reset before the dialog shows, so the list reflects the
			// new evaluation state.
			this.getAppSettingListView().resetAdapter(this);

			this.showDialog(new ShelfReviewDialogFactory(this, this));
		}
	}
}
