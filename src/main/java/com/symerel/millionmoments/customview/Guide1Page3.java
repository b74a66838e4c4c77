/*
 * Builds the last guide page: a four-column grid of the device's photos, newest first, plus an
 * import check box and next and previous buttons. The constructor checks the box only when the
 * all-pictures book is empty, treating that as a first launch. refreshGrid repeats the same setup,
 * with a fresh media query and fresh listeners, but only while importRequested is set.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.symerel.common.android.widget.ScImageGridView;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.Guide1Activity;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.view.BookRowItem;

// Third page of the guide.
public class Guide1Page3 {
	Guide1Activity activity;
	private BookRowItem imageAdapter;
	private View view;
	/**
	 * refreshGrid rebuilds the grid only while this is true and clears it afterwards, so each
	 * request causes exactly one rebuild.
	 */
	boolean importRequested = false;

	public Guide1Page3(Guide1Activity activity) {
		this.activity = activity;
		view = SystemServices.getLayoutInflater().inflate(R.layout.guide1_p3, null);
		// An empty all-pictures book counts as a first launch, and the import box is then
		// pre-checked.
		long pictureCount = new AppDatabase().countPicturesInBook(Book.ALL_BOOK_ID);
		boolean selected = pictureCount == 0;
		setupGrid(activity, selected);
	}

	private void setupGrid(Activity ownerActivity, boolean firstLaunch) {
		ScImageGridView grid = getGridView();
		// On a refresh, firstLaunch is false, so the box keeps whatever state the user gave it.
		if (firstLaunch) {
			getImportCheckBox().setChecked(true);
		}

		int columns = 4;
		int spacing = ownerActivity.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
		int screenWidth = ownerActivity.getWindowManager().getDefaultDisplay().getWidth();
		// Four columns share the screen width with five gaps. A 480-pixel screen with 8-pixel
		// spacing gives (480 - 40) / 4 = 110-pixel items.
		int itemWidth = (screenWidth - (columns + 1) * spacing) / columns;

		Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN };
		String sortOrder = String.format("%s DESC", MediaStore.Images.Media.DATE_TAKEN);
		// The cursor is sorted by date taken, newest first, and is shared by the adapter and the
		// next button's listener.
		Cursor cursor = ScApp.getAppContext().getContentResolver().query(contentUri, projection, null, null, sortOrder);
		imageAdapter = new BookRowItem(itemWidth, cursor, getImportCheckBox(), null);
		grid.setImageSource(imageAdapter);
		grid.setColumnWidth(itemWidth);

		((Button) view.findViewById(R.id.guide_next_button)).setOnClickListener(new TakeInClickListener(this, cursor));
		((Button) view.findViewById(R.id.guide_previous_button)).setOnClickListener(new GuideCloseListener(this));
	}

	private CheckBox getImportCheckBox() {
		return (CheckBox) view.findViewById(R.id.import_checkbox);
	}

	final ScImageGridView getGridView() {
		return (ScImageGridView) view.findViewById(R.id.import_gridView);
	}

	public final void refreshGrid(Activity ownerActivity) {
		if (importRequested) {
			setupGrid(ownerActivity, false);
			importRequested = false;
		}
	}

	public final View getView() {
		return view;
	}
}
