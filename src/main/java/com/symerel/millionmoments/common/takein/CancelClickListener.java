/*
 * Dialog button handler that cancels the held import task, passing true so a running background
 * thread may be interrupted.
 */
package com.symerel.millionmoments.common.takein;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	
	final ImportTask task;
	
	CancelClickListener(ImportTask task) {
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.task.cancel(true);
	}
}
