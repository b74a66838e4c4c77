/*
 * Background loader for PageActivity. doInBackground prepares the book and, when no pageView
 * exists yet, reads the book id from the intent and rebuilds its pages in the database.
 * onPostExecute then either creates the PageFlipView or, if needsReload is set, reloads the
 * picture. It then refreshes the page count, and either shows the root view or finishes when the
 * book has no pages.
 */
package com.symerel.millionmoments.activity;

import android.os.AsyncTask;

import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.customview.PageFlipView;

final class PageLoadTask extends AsyncTask<Object, Void, Object> {

	final PageActivity activity;

	PageLoadTask(final PageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		this.activity.prepareBook();

		if (this.activity.pageView == null) {
			this.activity.loadBookIdFromIntent();

			final AppDatabase db = new AppDatabase();
			db.rebuildPages(this.activity.bookId);
		}

		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute((Void) result);

		if (this.activity.pageView == null) {
			this.activity.pageView = new PageFlipView(this.activity,
					this.activity.bookId,
					this.activity,
					this.activity);

			this.activity.pictureViewPanel.addView(this.activity.pageView);
		} else if (this.activity.needsReload) {
			this.activity.reloadPicture();
			// After a reload, the view jumps back to defaultPageNo.
			this.activity.pageView.setCurrentPage(this.activity.defaultPageNo);
		}

		// Refresh page count
		final AppDatabase db = new AppDatabase();
		this.activity.pageView.pageCount = (int) db.countPagesOfBook(this.activity.bookId);
		if (this.activity.pageView.pageCount == 0) {
			this.activity.finish();
		} else {
			this.activity.setContentView(this.activity.rootView);
		}

		// onLoadFinished runs only when a progress dialog existed to dismiss.
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
			this.activity.onLoadFinished();
		}
	}
}
