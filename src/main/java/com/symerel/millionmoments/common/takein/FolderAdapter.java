/*
 * Binds ImportItem rows to the item_import_folder layout, reusing recycled rows instead of
 * inflating new ones. Each row shows the item's fileName and, when fileSize is set, a picture
 * count built from it.
 */
package com.symerel.millionmoments.common.takein;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;

import java.util.List;

final class FolderAdapter extends ArrayAdapter<ImportItem> {

	public FolderAdapter(Context context, List<ImportItem> names) {
		super(context, R.layout.item_import_folder, names);
	}

    @Override
    public final View getView(int position, View row, ViewGroup parent) {
       	if (row == null) {
       		LayoutInflater inflater = SystemServices.getLayoutInflater();

       		row = inflater.inflate(R.layout.item_import_folder, parent, false);
       	}
       	
       	TextView folderNameText = (TextView)row.findViewById(R.id.folderName);
       	TextView countText = (TextView)row.findViewById(R.id.pictureCount);
       	final ImportItem data = getItem(position);
       	// Reset to empty for every row, because a recycled view may still show the previous item's
       	// count. An item with a null fileSize therefore shows no count.
       	String count = "";

		folderNameText.setText(data.fileName);

        if (data.fileSize != null) {
        	int numberOfPictures = data.fileSize.intValue();
        	String pictures = ScApp.getAppContext().getString(R.string.import_folder_pics);

        	// For example, a fileSize of 12 gives "12 " followed by the import_folder_pics string.
        	count = String.format("%d %s", numberOfPictures, pictures);
        }

		countText.setText(count);

		return row;
    }
}
