/*
 * When deletion is confirmed, it deletes the picture on the detail screen's current page. Only if
 * that delete succeeds does it rebuild the book's pages and refresh the swipe view.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

import com.symerel.millionmoments.core.dao.AppDatabase;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final DetailActivity activity;

	DeleteConfirmListener(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// 写真を削除し、ページを再構築する
		final AppDatabase d = activity.bookDao;
		final int i = activity.bookId;
		final boolean isDeleted = d.deletePicture(activity.pictureIdAt(activity.pageIndex));
		// If deletePicture reports failure, nothing is rebuilt and the pages shown stay as they
		// were.
		if (isDeleted) {
			activity.bookDao.rebuildPages(activity.bookId);
			activity.swypeImageView.notifyDataChanged();
		}
	}
}
