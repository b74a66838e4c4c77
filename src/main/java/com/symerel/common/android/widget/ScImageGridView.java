/*
 * Grid view that owns its adapter and scroll listener. setImageSource releases any previous
 * adapter, then installs a new ImageAdapter for the source and a ScrollListener that steers which
 * slots load first. Detaching from the window releases the adapter, and visibility and window
 * focus changes reach its pause gate. The standard setAdapter and setOnScrollListener are closed
 * off, so a source must be set through setImageSource.
 */
package com.symerel.common.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.BitSet;

public class ScImageGridView extends GridView {
	public ScImageGridView(Context context) {
		super(context);
	}

	public ScImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	//
	// Public interface ...
	//
	
	final ImageAdapter getGridAdapter() {
		// Returns null until setImageSource() is first called.
		return (ImageAdapter) getAdapter();
	}
	
	public final void setImageSource(ImageSource src) {
		final ImageAdapter prevAdapter = (ImageAdapter) getAdapter();
		// Releasing first stops the old loaders and recycles the old bitmaps before the new
		// adapter starts its own loaders.
		if (prevAdapter != null)
			prevAdapter.release();
		
		// super is used because this class's own setAdapter throws.
		super.setAdapter(new ImageAdapter(this, src));
		super.setOnScrollListener(new ScrollListener(this));
	}
	
	public final BitSet getSelectedPositions() {
		final ImageAdapter adapter = (ImageAdapter) getAdapter();
		// Null until a source is set.
		return (adapter != null) ? adapter.getSelection().copyBits() : null;
	}
	
	// Re-reads the visible set from the image source and invalidates the grid.
	public final void clearCache() {
		final ImageAdapter adapter = (ImageAdapter) getAdapter();
		if (adapter != null) {
			adapter.syncSelection();
			// After the visible set is re-read, the grid is told its data is no longer valid, so
			// every cell is bound again.
			adapter.notifyDataSetInvalidated();
		}
	}
	
	@Override
	public final void setAdapter(ListAdapter adapter) {
		// Direct adapter changes are refused; only setImageSource may install one.
		throw new AssertionError();
	}
	
	@Override
	public final void setOnScrollListener(OnScrollListener listener) {
		throw new AssertionError();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		final ImageAdapter adapter = (ImageAdapter) getAdapter();
		// A grid taken off the window releases its adapter and ends its loaders; a new source must
		// be set before anything loads again.
		if (adapter != null)
			adapter.release();
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		final ImageAdapter adapter = (ImageAdapter) getAdapter();
		// This and onWindowFocusChanged write the same gate, so the most recent event decides.
		if (adapter != null)
			adapter.setPaused(visibility == VISIBLE);
	}
	
	//
	// Interact with window focus in addition to view visibility.
	//
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		final ImageAdapter adapter = (ImageAdapter) getAdapter();
		if (adapter != null)
			adapter.setPaused(hasWindowFocus);
	}
	
	static final boolean assertionsDisabled = !ScImageGridView.class.desiredAssertionStatus();
}
