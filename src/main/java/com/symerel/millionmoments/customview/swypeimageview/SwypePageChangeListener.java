/*
 * Tracks ViewPager paging for the owning SwypeImageView. Scroll callbacks update lastPage,
 * targetPage and gestureActive, and a selection records currentPage and notifies the view's
 * callback.
 */
package com.symerel.millionmoments.customview.swypeimageview;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

final class SwypePageChangeListener implements OnPageChangeListener {
	final SwypeImageView view;
	
	SwypePageChangeListener(final SwypeImageView view)
	{
		this.view = view;
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPx)
	{
		// The previous lastPage becomes targetPage. lastPage then becomes position, or one lower
		// with no pixel offset, so position 3 with offsetPx 0 gives 2.
		view.targetPage = view.lastPage;
		view.lastPage = +position;
		
		if (offsetPx == 0)
			--view.lastPage;
		
		view.gestureActive = true;
	}

	@Override
	public final void onPageScrollStateChanged(int state) 
	{
		if (state == ViewPager.SCROLL_STATE_IDLE)
			view.gestureActive = false;
		
		if (state == ViewPager.SCROLL_STATE_DRAGGING)
			view.resetPage(view.currentPage);
	}
	
	@Override
	public final void onPageSelected(int position) 
	{
		// currentPage is updated only while a callback is attached.
		if (view.callback != null) {
			view.currentPage = position;
			view.callback.onPageChanged(position);
		}
	}
}
