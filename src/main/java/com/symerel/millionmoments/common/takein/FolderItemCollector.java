/*
 * Receives folder entries from a media service and appends each one to the owning FolderLoadTask
 * as an ImportItem.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.web.EntryListener;

import java.io.File;

final class FolderItemCollector implements EntryListener {

	FolderItemCollector(FolderLoadTask task){
		this.task = task;
	}
	
	final FolderLoadTask task;
	
	
	/* --- Listener implementation --- */

	@Override
	public final void onItem(String id, String path, Integer size) {
		// Only the last path component becomes the display name, so "a/b/c.jpg" gives "c.jpg". The
		// entry id is stored in the item's url field.
		String fileName = new File(path).getName();
		task.items.add(new ImportItem(fileName, size, id));
	}

	
}
