/*
 * Take-in button handler: with no tag chosen (selectedIndex -1) it shows dialog 2, and otherwise
 * it starts a FolderAnalysisTask over the grid's selected positions with a one-bit tag set.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

import com.symerel.millionmoments.common.takein.FolderAnalysisTask;

import java.util.BitSet;

final class NewlyArrivedTakeInClickListener implements
		View.OnClickListener {

	final NewlyArrivedImageActivity activity;

	NewlyArrivedTakeInClickListener(
			final NewlyArrivedImageActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (this.activity.selectedIndex == -1) {
			this.activity.showDialog(2);

		} else {
			// The tag set holds just the chosen index, e.g. selectedIndex 3 gives a BitSet with
			// only bit 3 set.
			final BitSet selectedTags = new BitSet();
			if (this.activity.selectedIndex != -1) {
				selectedTags.set(this.activity.selectedIndex);
			}

			final BitSet selection =
					this.activity.imageGrid().getSelectedPositions();
			new FolderAnalysisTask(this.activity,
					selection,
					this.activity.imageCursor, 0,
					selectedTags).execute();
		}
	}
}
