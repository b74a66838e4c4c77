/*
 * Builds the import screen: a grid of candidate images, a selection checkbox and an import button.
 * The grid gets a TakeInItem that draws bitmaps from imageList and applies the selection function.
 * The import button passes imageList and the PictureSource to ImportClickListener. createLoader
 * wraps the chosen indices as a Sequence over imageList, and createImportDialog runs ImportTask
 * over such a sequence behind a progress dialog.
 */
package com.symerel.millionmoments.common.takein;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.symerel.common.Dialogs;
import com.symerel.common.android.widget.ScImageGridView;
import com.symerel.common.extensions.IntBitSet;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.common.lang.collect.IndexedList;
import com.symerel.common.lang.collect.Sequence;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.ShelfActivity;

import java.util.BitSet;

import org.eclipse.xtext.xbase.lib.Functions.Function1;

class ImportPanel<T> extends LinearLayout {

	public ImportPanel(Context context, final IndexedList<T> imageList,
			Function1<IndexedList<T>, IntBitSet> selection,
			Function1<T, Bitmap> bitmaps, final PictureSource<T> source) {
		super(context);

		LayoutInflater inflater = SystemServices.getLayoutInflater();

		// A detached temporary parent supplies layout params for the inflated root.
		final View view =
		inflater.inflate(R.layout.import_main, new LinearLayout(context), false);

		addView(view);

		final ScImageGridView gridView = getGridView();

		// The context must be an Activity, and createImportDialog further needs a ShelfActivity,
		// or the casts throw.
		final Activity activity = (Activity)getContext();
		final int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		final Resources resources = ScApp.getAppContext().getResources();
		final int gridSpacing = resources.getDimensionPixelSize(R.dimen.grid_spacing);
		// Four columns with five gaps. For example, a 1080-pixel screen with 8-pixel spacing gives
		// (1080 - 40) / 4 = 260 pixels per column.
		final int columnWidth = (screenWidth - gridSpacing * 5) / 4;

		gridView.setImageSource(new TakeInItem(this, columnWidth, imageList.size(), getCheckBox(), getImportButton(),
			bitmaps,
			imageList,
			selection));

		gridView.setColumnWidth(columnWidth);

		final CheckBox checkBox = getCheckBox();

		checkBox.setChecked(false);

		final Button importButton = getImportButton();

		importButton.setOnClickListener(new ImportClickListener(this, imageList, source));
	}

    private Button getImportButton() {
		return (Button)findViewById(R.id.import_button);
	}

	private CheckBox getCheckBox() {
		return (CheckBox)findViewById(R.id.import_checkbox);
	}

	public Dialog createImportDialog(Context activity, Sequence<T> loader, PictureSource<T> source, BitSet selection) {
		final String message = ScApp.getAppContext().getString(R.string.import_progress);
    	final ShelfActivity shelfActivity = (ShelfActivity)getContext();
    	final ProgressDialog progressDialog = Dialogs.createProgressDialog(shelfActivity, message);

    	// The task is started before the dialog is returned, so the caller receives a dialog for
    	// work that is already running.
    	new ImportTask(this, progressDialog, loader, source, selection, shelfActivity).execute();

    	return progressDialog;
	}

	final ScImageGridView getGridView() {
		return (ScImageGridView)findViewById(R.id.import_gridView);
	}

	public Sequence<T> createLoader(IndexedList<T> imageList, BitSet selection) {
		return new SelectedItemIterator(this, selection, imageList);
	}

	public void reload() {
		// Only the grid's image cache is cleared; the list and the selection are not touched.
		getGridView().clearCache();
	}
}
