/*
 * Supplies SwypeItemView pages to a ViewPager, taking the count and each position's Picture from
 * the owning view's callback. Each new page gets an AdapterItemCallback so its events reach the
 * owner, and destroyed pages are removed and recycled, which cancels their loaders and releases
 * the image. For AU products, each instantiated position joins a pending set whose picture ids are
 * all sent to the download service for prioritizing.
 */
package com.symerel.millionmoments.customview.swypeimageview;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.symerel.common.lang.collect.ListViews;
import com.symerel.common.web.ServiceRegistry;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.Picture;

import java.util.LinkedHashSet;

final class SwypePagerAdapter extends PagerAdapter
{	
	final SwypeImageView view;
	/**
	 * This set keeps insertion order and holds no duplicates, so a position instantiated twice
	 * keeps its first place in the id list.
	 */
	private LinkedHashSet<Integer> pendingPositions = new LinkedHashSet<Integer>();
	
	SwypePagerAdapter(final SwypeImageView view) {
		this.view = view;
	}
	
	@Override
	public final void destroyItem(ViewGroup collection, int position, Object view) {
		((ViewPager) collection).removeView((SwypeItemView) view);
		((SwypeItemView) view).recycle();
	}
	
	@Override
	public final int getCount() {
		// With no callback the pager shows zero pages.
		return view.callback == null ? 0 : view.callback.getPictureCount();
    }
	
	@Override
	public final Object instantiateItem(ViewGroup collection, int position)
	{
		// Runs before the null check below, so on AU it is skipped while no callback is
		// attached.
		if (App.getProductType() == ProductType.AU && view.callback != null)
		{
			// Add the position to our pending list.
			pendingPositions.add(position);

			// Grab the list of all the ids we're supposed to prioritize.
			String ids[] = new String[pendingPositions.size()];
			int i = 0;
			for (int x : pendingPositions)
				ids[i++] = view.callback.getPicture(x).originalId;
			
			// Tell the downloader what we need.
			ServiceRegistry.getService(3)
				.prioritize(3, ListViews.fromArray(ids));
		}
		
		if (view.callback == null)
			return null;
		
		Picture picture = view.callback.getPicture(position);
		SwypeItemView newView = new SwypeItemView(view.getContext(), 
												  view.maxLoadSize, 
												  view.noImageResource, 
												  view.maxScaleRatio, 
												  view.zoomScaleRatio, 
												  position, picture);
		newView.setCallback(new AdapterItemCallback(this));
		collection.addView(newView);
		return newView;
    }
	
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Pages act as their own keys, because instantiateItem returns the view itself.
		return view.equals(object);
    }
}
