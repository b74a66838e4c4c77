/*
 * Shows one book's pages in a PageFlipView and hosts the footer actions, the first-use guide, the
 * share dialogs and the results of the screens it opens. Each onResume runs a PageLoadTask and
 * shows a spinner dialog while no page view exists yet. onPause cancels pending image loads, drops
 * the "se" sound bank and releases the page view, and onLoadFinished registers the bank again. A
 * picked picture path is kept in picturePath and reused by media scanning, the share dialog and
 * shareToFacebook. The uploadInProgress flag blocks repeated footer presses until onResume or
 * footer id 4 clears it.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.symerel.common.CachedImage;
import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.sound.SoundBank;
import com.symerel.millionmoments.core.sound.SoundClip;
import com.symerel.millionmoments.core.sound.SoundManager;
import com.symerel.millionmoments.customview.PageFlipView;
import com.symerel.millionmoments.customview.SelectionValidator;
import com.symerel.millionmoments.customview.StringListener;
import com.symerel.millionmoments.dialog.IntentDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PageActivity extends BaseActivity implements StringListener, SelectionValidator
{
	/**
	 * Set when request 104 returns data; reloadPicture clears it.
	 */
	boolean needsReload = false;
	ProgressDialog progressDialog;
	public PageFlipView pageView;
	public Handler handler = new Handler();
	int bookId;
	/**
	 * Page number taken from request 104's result; a value of -1 closes this activity.
	 */
	int defaultPageNo;
	/**
	 * Captured from the dialog arguments when dialog 2 is prepared.
	 */
	String chooserUri;
	FrameLayout pictureViewPanel;
	FrameLayout guidePanel;
	private Book book;
	View rootView;

	/**
	 * Empty until onPathSelected stores the picture the user picked.
	 */
	private String picturePath = "";

	/**
	 * Opens the pages of one book with request code 102; the id travels as the "book_id" extra and
	 * is read back with -1 as the default.
	 */
	public static void launch(Activity activity, int bookId) {
		Intent intent = new Intent(activity, PageActivity.class);
		intent.putExtra("book_id", bookId);
		activity.startActivityForResult(intent, 102);
	}

	// Registers the "se" sound bank with the page flip and tag sounds.
	static void loadSoundEffects(PageActivity activity) {
		SoundManager soundManager = SoundManager.getInstance();
		List list = new ArrayList();
		list.add(new Pair("flip", new PageSoundLoader(activity, activity)));
		list.add(new Pair("tag", new PageAltSoundLoader(activity, activity)));
		soundManager.addBank("se", new SoundBank(list));
		// Muting follows the stored sound-effect preference each time the bank is rebuilt.
		soundManager.setMuted(AppPreferences.isSeMuted());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		enableFullscreen();

		LayoutInflater inflater = getLayoutInflater();
		rootView = inflater.inflate(R.layout.page, null);
		pictureViewPanel = (FrameLayout) rootView.findViewById(R.id.panelForPictureView);

		// The first-use guide stays visible until the preference records that it was closed, and
		// one product type swaps in its own menu picture.
		FrameLayout guidePanel = (FrameLayout) rootView.findViewById(R.id.panelForFirstOpGuide);
		int visibility = AppPreferences.isClosedFirstOpGuide() ? View.GONE : View.VISIBLE;
		if (visibility == View.VISIBLE) {
			if (App.getProductType() == ProductType.AU) {
				ImageView guideTop = (ImageView) rootView.findViewById(R.id.guide_menu_picture);
				guideTop.setImageResource(R.drawable.page_guide_menu_for_au);
			}
		}
		guidePanel.setVisibility(visibility);
		this.guidePanel = guidePanel;

		Button guideButton = (Button) rootView.findViewById(R.id.buttonClose);
		guideButton.setOnClickListener(new PageHideClickListener(this));

		StringBuilder sb = new StringBuilder();
		sb.append("USE: ").append((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())/1024).append("KB  ");
		sb.append("FREE: ").append((Runtime.getRuntime().freeMemory())/1024).append("KB  ");
		sb.append("TOTAL: ").append((Runtime.getRuntime().totalMemory())/1024).append("KB");
	}

	final void loadBookIdFromIntent() {
		bookId = getIntent().getIntExtra("book_id", -1);
	}

	// Runs on the load task's worker thread.
	final void prepareBook() {
		book = new AppDatabase().findBookById(getIntent().getIntExtra("book_id", -1));
	}

	// Redraws the pages after returning from DetailActivity; they were rebuilt there.
	final void reloadPicture() {
		needsReload = false;
		pageView.redrawVisible();
	}

	// Re-adds the "se" bank that onPause removed.
	final void onLoadFinished() {
		loadSoundEffects(this);
	}

	@Override
	protected final void onInitData() {
		// Queues picturePath for the media scanner as a JPEG so other apps can see it;
		// PageScanCompletedListener receives the completion callback.
		Uri uri = Uri.fromFile(new File(picturePath));
		if (uri != null) {
			String[] paths = new String[] { picturePath };
			String[] types = new String[] { "image/jpeg" };
			MediaScannerConnection.scanFile(getApplicationContext(), paths, types, new PageScanCompletedListener(this));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialogs the base class creates take precedence; otherwise id 0 is the loading spinner, 1
		// shares picturePath and 3 offers the restore link.
		Dialog dialog = super.onCreateDialog(id);
		if (dialog != null) {
			return dialog;
		}

		switch (id) {
		case 1:
			dialog = showShareDialog(picturePath, true);
			break;

		case 0:
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(ScApp.getAppContext().getString(R.string.please_wait));
			return progressDialog;

		case 3:
			dialog = showRestoreLinkDialog(true);
			break;
		}

		return dialog;
	}


	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
		switch (id)
		{
		case 2:
			chooserUri = args.getString("chooser_uri");
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
			case 2:
				PageShareItemClickListener listener = new PageShareItemClickListener(this);
				dialog = new IntentDialog().createDialog(this,
						R.string.share_to_other_apps_dialog_title,
						IntentDialog.IntentType.SendImage,
						listener);
				dialog.setOnCancelListener(new PageCancelListener(this));
				break;

			default:
				dialog = super.onCreateDialog(id, args);
				break;
		}
		return dialog;
	}

	@Override
	public final boolean isSelectable(int id) {
		// While an earlier footer action is running, presses report success but do nothing, so a
		// double tap cannot start two screens.
		if (uploadInProgress) {
			return true;
		}

		uploadInProgress = true;

		new StringBuilder("Footer button pressed, id=").append(id);
		boolean isSelectable = true;
		// Id 0 opens the camera for this book, 1 returns to the shelf and asks it to flip to 1, 2
		// reloads the book and opens its settings with request 103, and 4 only clears the busy
		// flag; other ids are rejected.
		switch (id) {
		case 0:
			CameraPreviewActivity.startForBook(this, bookId);
			break;

		case 1:
			Intent localIntent = new Intent(this, ShelfActivity.class);
			localIntent.putExtra("flipTo", 1);
			setResult(RESULT_OK, localIntent);
			finish();
			break;

		case 2:

			book = new AppDatabase().findBookById(bookId);

			SettingBookActivity.launch(this, bookId);
			break;

		case 4:
			uploadInProgress = false;
			break;

		default:
			isSelectable = false;
		}

		return isSelectable;
	}

	@Override
	public final void onPathSelected(String path) {
		picturePath = path;

		// One product type scans the picture into the media store directly; all others show share
		// dialog 1.
		switch (App.getProductType()) {
		case DOCOMO:
			onInitData();
			break;

		default:
			showDialog(1);
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		try {
			// The page view gets the key first, and default handling runs only when it returns
			// true; if pageView is still null, the exception is swallowed and the key counts as
			// handled.
			if (pageView.onKeyDown(keyCode)) {
				result = super.onKeyUp(keyCode, event);
			}
		}
		catch (NullPointerException e){
		}
		return result;
	}

	public void onClickPage(View v) {
	}

	@Override protected void onPause() {
		// Stops pending cached image loads and frees the sound bank and page resources while the
		// activity is hidden.
		CachedImage.cancelAll();

		SoundManager.getInstance().removeBank("se");
		if (pageView != null) {
			pageView.release();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clears the footer busy flag and reloads the book on every resume, showing the spinner
		// only before the first page view exists.
		uploadInProgress = false;
		if (pageView == null) {
			showDialog(0);
		}

		PageLoadTask pageLoadTask = new PageLoadTask(this);
		pageLoadTask.execute();
	}


	/**
	 * Does nothing when getClip returns no clip.
	 */
	public static void playSoundEffect(String clipName) {
		SoundClip clip = SoundManager.getInstance().getClip("se", clipName);
		if (clip != null) {
			clip.play();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		// Request 104: when result data is present, marks the pages for reload and stores the page
		// to show, and a page number of -1 closes this activity.
		case 104:
			if (data != null) {
				needsReload = true;
				defaultPageNo = data.getIntExtra("defaultPageNo", 0);
				if (defaultPageNo == -1) {
					finish();
				}
			}
			break;

		case 105:
			// Request 105: shares picturePath only when the opened screen returned RESULT_OK.
			if (resultCode == Activity.RESULT_OK) {
				shareToFacebook(picturePath, true);
			}
			break;

		case 103:
			// Delete book
			if (resultCode != android.app.Activity.RESULT_CANCELED) {
				Intent intent = new Intent(this, PageActivity.class);
				intent.putExtra("book_delete", 1);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}
}
