/*
 * Shows the shared image paths in a grid so the user can choose which to import, then tags and
 * imports them with a progress dialog. LocalImageSelector supplies the grid's images and manages
 * the check box and the import button. The import button opens the tag dialog (id 2), and the
 * ProgressDialogHost methods drive the AnalysisProgressDialog created as dialog 1.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.symerel.common.android.widget.ScImageGridView;
import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.ProgressDialogHost;
import com.symerel.millionmoments.common.TagSelectDialog;
import com.symerel.millionmoments.common.takein.AnalysisProgressDialog;
import com.symerel.millionmoments.common.takein.LocalImageSelector;

import java.util.ArrayList;

public class SendPictureActivity extends BaseActivity implements ProgressDialogHost {

	/**
	 * The paths and the cell size travel as the "SEND_IMAGE_PATHS" and "GRID_SIZE" extras, and
	 * onCreate defaults the size to 80.
	 */
	public static void launch(Activity activity, int cellSize, ArrayList<String> imagePaths) {
		Intent intent = new Intent(activity, SendPictureActivity.class);
		intent.putExtra("SEND_IMAGE_PATHS", imagePaths);
		intent.putExtra("GRID_SIZE", cellSize);

		activity.startActivity(intent);
	}

	LocalImageSelector importController;

	private ScImageGridView getImageGrid() {
		return (ScImageGridView) findViewById(R.id.import_gallery);
	}

	final CheckBox importCheckBox() {
		return (CheckBox) findViewById(R.id.import_checkbox);
	}


	@Override
	public final void reset() {
		// Resetting the host closes this screen.
		finish();
	}

	@Override
	public final AnalysisProgressDialog showProgress(DialogInterface.OnCancelListener cancelListener) {
		// Each progress method acts on AnalysisProgressDialog.getCurrent() and does nothing when
		// that returns null.
		showDialog(1);

		AnalysisProgressDialog dialog = AnalysisProgressDialog.getCurrent();
		if (dialog != null) {
			dialog.setOnCancelListener(cancelListener);
		}

		return dialog;
	}


	@Override
	public final void updateProgress(int progress) {
		AnalysisProgressDialog dialog = AnalysisProgressDialog.getCurrent();
		if (dialog != null) {
			dialog.setProgress(progress);
		}
	}

	@Override
	public final void dismiss() {
		AnalysisProgressDialog.dismissCurrent();
	}

	@Override
	public final void setTitle(String title) {
		AnalysisProgressDialog dialog = AnalysisProgressDialog.getCurrent();
		if (dialog != null) {
			dialog.setMessage(title);
		}
	}

	public void onClickImportButton(View view) {
		showDialog(2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_picture);

		Intent intent = getIntent();
		ArrayList<String> imagePaths = intent.getStringArrayListExtra("SEND_IMAGE_PATHS");
		int gridSize = intent.getIntExtra("GRID_SIZE", 80);
		importController = new LocalImageSelector(getImageGrid(), gridSize, imagePaths, importCheckBox(),
				(Button) findViewById(R.id.import_button));

		ScImageGridView gridview = getImageGrid();
		gridview.setColumnWidth(gridSize);
		gridview.setImageSource(importController);
		// Posted so the runnable runs on the UI thread after onCreate returns.
		gridview.post(new SendPictureCheckRunnable(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			return AnalysisProgressDialog.show(this,
					ScApp.getAppContext().getString(R.string.import_progress));

		case 2:
			return new TagSelectDialog(this, new SendPictureSelectionListener(this));
		}

		return super.onCreateDialog(id);
	}

}
