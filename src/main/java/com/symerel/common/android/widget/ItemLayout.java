/*
 * Grid cell container that takes every touch from its child views and toggles the cell's selection
 * when a gesture ends on it, reading the current position from the ViewHolder in its tag.
 */
package com.symerel.common.android.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

final class ItemLayout extends RelativeLayout {
	final ImageAdapter adapter;
	
	ItemLayout(ImageAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
	}
	
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!ImageAdapter.assertionsDisabled && ev == null)
			throw new AssertionError();
		
		// Returning true routes every touch event to this layout's onTouchEvent instead of the
		// child image views.
		return true;
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		if (!ImageAdapter.assertionsDisabled && ev == null)
			throw new AssertionError();
		
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			final ViewHolder holder = (ViewHolder) getTag();
			adapter.toggleSelection(holder.position);
		}
		// Consuming ACTION_DOWN is what keeps the later ACTION_UP coming to this view.
		return true;
	}
}
