/*
 * Forwards item-view events to the owning view's callback through the adapter: a loaded image
 * prompts a buttons update, and a finished REMOVE animation also removes that page.
 */
package com.symerel.millionmoments.customview.swypeimageview;

import com.symerel.millionmoments.customview.swypeimageview.ScalableImageViewCalc.AnimationType;

final class AdapterItemCallback implements SwypeItemCallback
{
	final SwypePagerAdapter adapter;
	
	AdapterItemCallback(final SwypePagerAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public final void onImageLoaded()
	{
		if (adapter.view.callback != null)
			adapter.view.callback.onButtonsUpdate();
	}
	
	@Override
	public final void onItemAnimate(int position, AnimationType animType)
	{
		if (adapter.view.callback != null) {
			adapter.view.callback.onAnimationFinished(animType);
        	// The page is removed only when a callback is attached, because this check sits inside
        	// the null test.
        	if (animType == AnimationType.REMOVE)
        		adapter.view.removePage(position);
		}
	}
}
