/*
 * Exposes the task's photos as an indexed list of their original ids, read from the task's list at
 * each call.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.lang.collect.IndexedList;

final class PhotoListAdapter implements IndexedList {

	final PhotoListLoadTask task;
	
	PhotoListAdapter(PhotoListLoadTask task){
		this.task = task;
	}
	
	@Override
	public final int size() {
		return task.photos.size();
	}
	
	@Override
	public final Object get(int index) {
		// Returns the original id of the photo, which is the key the service's prioritize call
		// receives.
		return task.photos.get(index).originalId;
	}
}
