package com.symerel.millionmoments.activity;

/**
 * Closes progress dialog 0 opened by CommentSubmitListener, then leaves the screen.
 */
final class DismissProgressRunnable implements Runnable {

	final PictureSaveTask task;

	DismissProgressRunnable(final PictureSaveTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.parent.activity.dismissDialog(0);
		task.parent.activity.saveAndFinish();
	}
}
