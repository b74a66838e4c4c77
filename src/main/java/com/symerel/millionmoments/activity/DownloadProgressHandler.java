/*
 * Receives progress and the final result of a page download on the splash screen, drawing progress
 * on a bar and routing the result to the next screen or an error dialog.
 */
package com.symerel.millionmoments.activity;

import android.widget.ProgressBar;

import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.dao.PictureWriter;

final class DownloadProgressHandler extends PictureWriter {

	final SplashActivityForAuone activity;
	private final ProgressBar progressBar;
	
	DownloadProgressHandler(SplashActivityForAuone activity, int maxPages, ProgressBar progressBar) {
		super(maxPages);
		this.activity = activity;
		this.progressBar = progressBar;
	}
	
	@Override
	public void onRangeProgress(int position, int range) { 
		// Max is set before progress so the new position is not clamped to the previous maximum.
		progressBar.setMax(range);
		progressBar.setProgress(position);
	}
	
	@Override
	public void deletePagesOfBook(int result) {
		// 1 is success; -2 shows dialog 201, -3 dialog 202, and any other value, for example 0,
		// dialog 200.
		if (result == 1) {
			// Marked synchronized before leaving, so the next start skips the download.
			AppPreferences.setWebDataSynchronized();
			activity.openNextScreen();
		} else {
			switch (result) {
			case -2:
				activity.showDialog(201);
				break;
			case -3:
				activity.showDialog(202);
				break;
			default:
				activity.showDialog(200);
				break;
			}
		}
	}
}
