/*
 * Scroll listener that tells the bitmap cache which positions are on screen each time the grid
 * comes to rest, so free slots for those positions go to loaders first.
 */
package com.symerel.common.android.widget;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
	@Override
	public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		if (!ScImageGridView.assertionsDisabled && view == null)
			throw new AssertionError();
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!ScImageGridView.assertionsDisabled && view == null)
			throw new AssertionError();
		
		// The window changes only when scrolling stops; onScroll does nothing beyond its check.
		if (scrollState == SCROLL_STATE_IDLE) {
			final int firstVisible = view.getFirstVisiblePosition();
			// Example: first 12 and last 23 give a count of 12, so updateWindow receives 12 and
			// 24, an end one past the last visible position.
			final int visibleCount = view.getLastVisiblePosition() - firstVisible + 1;
			final ImageAdapter adapter = grid.getGridAdapter();
			if (!ScImageGridView.assertionsDisabled && adapter == null)
				throw new AssertionError();
			
			adapter.cache.updateWindow(firstVisible, firstVisible + visibleCount);
		}
	}
	
	final ScImageGridView grid;
	
	ScrollListener(ScImageGridView grid) {
		this.grid = grid;
	}
}
