/*
 * Imports pictures stored on the device. loadList groups the media store images by folder and
 * pushes a folder list onto the flipper. importItem queries one folder and pushes a grid of its
 * pictures, which cancel reloads.
 */
package com.symerel.millionmoments.common.takein;

import android.database.Cursor;
import android.provider.MediaStore;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Import from the picture folders of the device's media store. The list shows each folder with
 * its picture count, and a folder opens as a grid of its pictures.
 */
final class FolderImportSource implements ImportSource {

	final ServiceViewFlipper flipper;
	/**
	 * The grid of the folder opened last; null until importItem runs.
	 */
	ImportPanel<String> pickerView;

	FolderImportSource(final ServiceViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public final String getTitle() {
		return ScApp.getAppContext().getString(R.string.import_web_linklist_folder);
	}

	@Override
	public final String getStatus() {
		// Local folders have no account, so the status line stays empty.
		return null;
	}

	@Override
	public final void cancel() {
		if (pickerView != null) {
			// Before any folder is opened there is no grid and nothing to reload.
			pickerView.reload();
		}
	}

	@Override
	public final void loadList() {
		String[] projection = { MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = ScApp.getAppContext().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

		// Folder id to row, in the order of the folder names.
		Map<String, ImportItem> folders = new LinkedHashMap<String, ImportItem>();
		// A null cursor gives an empty folder list.
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				String folderId = cursor.getString(0);
				ImportItem folder = folders.get(folderId);
				if (folder == null) {
					// The first row of a folder creates its entry with count 1, the name from
					// column 1 and the folder id as url; fileSize holds the picture count here.
					folders.put(folderId, new ImportItem(cursor.getString(1), 1, folderId));
				} else {
					// Later rows only raise the count, so three pictures in one folder end with
					// fileSize 3.
					folder.fileSize = folder.fileSize + 1;
				}
			}
			cursor.close();
		}
		// LinkedHashMap keeps the order of first appearance, which follows the name sort of the
		// query.
		List<ImportItem> items = new ArrayList<ImportItem>(folders.values());

		// The comparator is null, so the list keeps that order.
		flipper.addView(new FolderListView(flipper.getContext(), this, items, null));
		flipper.showNext();
	}

	@Override
	public final void importItem(final ImportItem item) {
		// Column 1 is the file path, which the grid and the import read.
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN };
		// item.url holds the folder id, and the rows come newest first by DATE_TAKEN.
		Cursor cursor = ScApp.getAppContext().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.Media.BUCKET_ID + " = ?", new String[] { item.url },
				String.format("%s DESC", MediaStore.Images.Media.DATE_TAKEN));

		// The cursor is handed to the grid while still open, since the grid is built on it.
		pickerView = new StringImportGrid(flipper.getContext(), cursor);
		flipper.addView(pickerView);
		flipper.showNext();
	}
}
