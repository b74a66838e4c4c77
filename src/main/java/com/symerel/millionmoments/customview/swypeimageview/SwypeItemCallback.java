/*
 * Events an item view reports upward: its image finished loading, or an animation of a given type
 * ran for the item at a position.
 */
package com.symerel.millionmoments.customview.swypeimageview;

import com.symerel.millionmoments.customview.swypeimageview.ScalableImageViewCalc.AnimationType;

import java.util.EventListener;

public interface SwypeItemCallback extends EventListener
{
	void onImageLoaded();
	void onItemAnimate(int position, AnimationType animType);
}
