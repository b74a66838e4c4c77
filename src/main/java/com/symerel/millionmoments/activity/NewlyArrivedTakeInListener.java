/*
 * Tag-selection callback that starts a FolderAnalysisTask with the grid's selected positions, the
 * activity's imageCursor, 0 as the fourth argument, and the chosen tags, matching the call
 * NewlyArrivedTakeInClickListener makes.
 */
package com.symerel.millionmoments.activity;

import com.symerel.millionmoments.common.TagSelectionCallback;
import com.symerel.millionmoments.common.takein.FolderAnalysisTask;

import java.util.BitSet;

final class NewlyArrivedTakeInListener implements TagSelectionCallback {

	final NewlyArrivedImageActivity activity;

	NewlyArrivedTakeInListener(final NewlyArrivedImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTagsSelected(final BitSet selectedTags) {
		final BitSet selection =
				this.activity.imageGrid().getSelectedPositions();
		new FolderAnalysisTask(this.activity, selection,
				this.activity.imageCursor, 0, selectedTags)
		.execute();
	}
}
