/*
 * Each call to get returns the path for the next set bit in the task's selection at or after
 * position, then moves position past it. For a selection of {2, 5}, two calls yield the paths at
 * indices 2 and 5.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.lang.collect.Supplier;

final class PathIterator implements Supplier {
	
	final FolderAnalysisTask owner;
	int position;

	PathIterator(FolderAnalysisTask owner) {
		this.owner = owner;
		this.position = 0;
	}

    @Override
    public final Object get() {
        int nextBit = owner.selection.nextSetBit(position);
        String path;
        this.position = (nextBit + 1);

		if (owner.cursor != null) {
			owner.cursor.moveToPosition(nextBit);
			path = owner.cursor.getString(1);
		} else {
			path = owner.paths.get(nextBit);
		}

		return path;
    }
}
