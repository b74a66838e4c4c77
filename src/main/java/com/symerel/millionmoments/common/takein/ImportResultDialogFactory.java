/*
 * Builds the closing dialog of an import, showing either a done message or a count passed in by
 * the task. Its single button dismisses through a listener that returns the shelf screen to its
 * main state.
 */
package com.symerel.millionmoments.common.takein;

import android.app.Dialog;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.ShelfActivity;

final class ImportResultDialogFactory implements DialogFactory {
	
	final ImportTask task;

	private final long aspectErrorCount;
	private final ShelfActivity activity;
	
	ImportResultDialogFactory(final ImportTask task, final long aspectErrorCount, final ShelfActivity activity) {
		this.task = task;
		this.aspectErrorCount = aspectErrorCount;
		this.activity = activity;
	}
	
	@Override
	public final Dialog createDialog(SdnaActivity context) {
		String message;
		// A zero count shows the plain done message, and any other count, e.g. 2, is formatted
		// into the error string.
		if (this.aspectErrorCount == 0) {
			message = ScApp.getAppContext().getString(R.string.import_progress_done);
		} else {
			message = this.activity.getString(R.string.import_progress_aspect_error, this.aspectErrorCount);
		}
		// The title is empty and the button is labelled with the shelf guide string.
		return Dialogs.createOkDialog(
			activity, "",
			message,
			R.string.guide_to_shelf, 
			new ImportResultDismissListener(this,this.activity));			
	}
}
