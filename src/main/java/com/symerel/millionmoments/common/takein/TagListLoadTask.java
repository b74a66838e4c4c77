/*
 * Loads the Photo Collection tag list in the background. onPreExecute shows progress,
 * doInBackground fills items or records the error, and onPostExecute shows either a network dialog
 * or a sorted FolderListView. items and error are written only in the background step and read
 * only after it.
 */
package com.symerel.millionmoments.common.takein;

import android.os.AsyncTask;

import com.google.common.collect.ArrayListMultimap;
import com.symerel.common.Dialogs;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.IdNamePair;
import com.symerel.common.web.docomo.photocollection.PhotoCollectionClient;
import com.symerel.common.web.docomo.photocollection.TagCategory;
import com.symerel.common.web.docomo.photocollection.TagEntry;
import com.symerel.millionmoments.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the Photo Collection tags in the background; each tag becomes a folder row whose url is
 * the "id_name" text the records request parses.
 */
final class TagListLoadTask extends AsyncTask {

	final DocomoImportSource source;
	List<ImportItem> items = new ArrayList<ImportItem>();
	Exception error;

	TagListLoadTask(DocomoImportSource source) {
		this.source = source;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			// loadTags fills the multimap, and the tags of all categories are flattened into one
			// list.
			ArrayListMultimap<TagCategory, TagEntry> tags = ArrayListMultimap.create();
			PhotoCollectionClient.loadTags(tags);
			for (TagEntry tag : tags.values()) {
				String id = new IdNamePair(tag.getFirst().getValue(), tag.getSecond()).toString();
				// The display name is the third tag value, and the size is left null. The id text
				// becomes the row's url.
				items.add(new ImportItem(tag.getThird(), null, id));
			}
		} catch (Exception e) {
			// loadTags passes the HTTP and service exceptions on undeclared.
			error = e;
			// After a failure, items may keep rows added before the exception, but only the error
			// dialog is shown.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onPreExecute() {
		source.flipper.showProgress();
		source.flipper.showNext();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Must run before any addView, because hideProgress removes the last child.
		source.flipper.hideProgress();

		if (error != null) {
			((SdnaActivity) source.flipper.getContext()).showDialog(Dialogs
				.createDialogCreator(R.string.dialog_err_auth_not_connect_title,
						R.string.caution_dialog_network));
		} else {
			// Sorted with FileNameComparator, so the rows do not stay in the order the service
			// returned them.
			source.flipper.addView(new FolderListView(source.flipper.getContext(), source,
					items, new FileNameComparator(source)));
			source.flipper.showNext();
		}
	}
}
