/*
 * Builds the folder list of an import source: one ListView that fills the layout, an adapter for
 * the rows and a click listener that hands the tapped item to the source.
 */
package com.symerel.millionmoments.common.takein;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List of the folders of one import source; tapping a row imports that folder.
 */
public final class FolderListView extends LinearLayout {

	/**
	 * A non-null order sorts the items in place first, so the adapter and the click listener see
	 * the same order.
	 */
	@SuppressWarnings("unchecked")
	public FolderListView(Context context, ImportSource source, List<ImportItem> items,
			Comparator order) {
		super(context);

		if (order != null) {
			Collections.sort(items, order);
		}

		ListView listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The adapter and the listener share the same list object, so a row's position picks the
		// same item in both.
		listView.setAdapter(new FolderAdapter(context, items));
		listView.setOnItemClickListener(new FolderItemClickListener(this, source, items));
	}
}
