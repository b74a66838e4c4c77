/*
 * Forwards a tapped row to ImportSource.importItem, taking the ImportItem at the tapped position
 * in pathList. pathList must therefore hold the same items, in the same order, as the list's
 * adapter.
 */
package com.symerel.millionmoments.common.takein;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {

	final FolderListView owner;
	private final ImportSource source;
	private final List pathList;

	FolderItemClickListener(FolderListView owner, ImportSource source, List pathList) {
		this.owner = owner;
		this.source = source;
		this.pathList = pathList;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		source.importItem((ImportItem)pathList.get(position));
	}
}
