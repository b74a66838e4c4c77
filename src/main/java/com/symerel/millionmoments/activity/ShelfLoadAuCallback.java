/*
 * PictureWriter subclass that reports a load back to ShelfActivity: onRangeProgress updates the
 * bar inside progressView when that view exists, and deletePagesOfBook removes dialog 12, then
 * shows a dialog chosen by the result code.
 */
package com.symerel.millionmoments.activity;

import android.widget.ProgressBar;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.dao.PictureWriter;

final class ShelfLoadAuCallback extends PictureWriter {
	final ShelfActivity activity;

	ShelfLoadAuCallback(ShelfActivity activity, int count) {
		super(count);
		this.activity = activity;
	}

	@Override
	public final void deletePagesOfBook(int result) {
		activity.removeDialog(12);
		// Codes map as follows: -1 to dialog 14, 0 to 18, -2 to 19 and -3 to 20; any other value
		// shows nothing once dialog 12 is gone.
		if (result == -1) {
			activity.showDialog(14);
			return;
		}
		if (result == 0) {
			activity.showDialog(18);
			return;
		}
		if (result == -2) {
			activity.showDialog(19);
			return;
		}
		if (result == -3)
			activity.showDialog(20);
	}

	@Override
	public final void onRangeProgress(int progress, int max) {
		if (activity.progressView != null) {
			ProgressBar pb = (ProgressBar) activity.progressView.findViewById(R.id.load_au_progress_bar);
			pb.setMax(max);
			pb.setProgress(progress);
		}
	}
}
