/*
 * Binds an image source to a grid. Each cell shows the cached thumbnail for its position, shows a
 * check mark when the position is both visible and selected, and dims thumbnails for positions
 * outside the visible set. Construction starts four loader tasks on a thread pool; they fill the
 * shared bitmap cache and post refreshes back to the main thread. The check box and action button
 * are kept in step with the selection. release() marks the adapter released, which ends the
 * loaders, and recycles every cached bitmap.
 */
package com.symerel.common.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.symerel.common.extensions.IntBitSet;
import com.symerel.common.extensions.PermitGate;
import com.symerel.common.extensions.ThreadPools;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;

class ImageAdapter extends BaseAdapter {
	public ImageAdapter(GridView grid, ImageSource source) {
		gridRef = new WeakReference<GridView>(grid);
		this.source = source;
		
		visibleSet = new IntBitSet(source.count);
		selection = new IntBitSet(source.count);
		cache = new BitmapCache(source.count);
		
		// Each worker loops until the adapter is released or no slot remains, so the four are
		// submitted once per adapter and pull slots from the cache concurrently.
		for (int i = 0; i < 4; ++i)
			executor.submit(new LoaderTask(this));
		
		// This runs before the listener is attached, so its setChecked(false) on an empty visible
		// set does not call back into setAllSelected.
		syncSelection();
		
		final CheckBox chk = source.checkBox;
		if (chk != null) {
			chk.setOnCheckedChangeListener(checkListener);
			selection.setAll(chk.isChecked());
		}
		
		updateButton();
	}
	
	/**
	 * The button is enabled only while at least one visible position is selected, because
	 * getSelection drops selected positions outside the visible set.
	 */
	private void updateButton() {
		final Button btn = source.actionButton;
		if (btn != null)
			btn.setEnabled(getSelection().cardinality() > 0);
	}
	
	//
	// Reloads the visible set from the source and updates the check box.
	//
	final void syncSelection() {
		final IntBitSet newVisible = source.createSelection().copy();
		
		final CheckBox chk = source.checkBox;
		if (chk != null) {
			final int nVisible = newVisible.cardinality();
			chk.setEnabled(nVisible > 0);
			if (nVisible == 0)
				chk.setChecked(false);
			// When the visible set is empty the box is forced off, which clears the whole
			// selection; otherwise the selection follows the box's current state.
			selection.setAll(chk.isChecked());
		}
		
		visibleSet = newVisible;
	}
	
	final void toggleSelection(int position) {
		// Taps on positions outside the visible set are ignored.
		if (visibleSet.isSet(position)) {
			selection.flip(position);
			final CheckBox chk = source.checkBox;
			if (chk != null) {
				// The listener is detached while the box is updated; otherwise setChecked would
				// fire SelectionListener and select or clear everything.
				chk.setOnCheckedChangeListener(null);
				// Positions outside the visible set count as checked, so the box is ticked once
				// every visible position is selected. Example: with count 5, visible {0,1,2} and
				// selection {0,1,2}, the union with {3,4} has 5 bits, which equals count, so the
				// box is checked.
				final int nChecked = selection.copy().union(visibleSet.copy().invert()).cardinality();
				chk.setChecked(nChecked == source.count);
				chk.setOnCheckedChangeListener(checkListener);
			}
			updateButton();
			notifyDataSetChanged();
		}
	}
	
	final void setPaused(boolean paused) {
		gate.setReady(paused);
	}
	
	final IntBitSet getSelection() {
		// Limits the result to positions that are both selected and visible.
		return selection.copy().intersect(visibleSet);
	}
	
	final void setAllSelected(boolean selected) {
		selection.setAll(selected);
		updateButton();
		notifyDataSetChanged();
	}
	
	public final void release() {
		released = true;
		
		final BitmapCache cache = this.cache;
		// Locks the cache's own monitor, the same one its synchronized acquireSlot and
		// updateWindow use, so no slot is handed out while the slots are reset.
		synchronized (cache) {
			for (Bitmap bmp : cache.bitmaps) {
				if (bmp != null)
					bmp.recycle();
			}
			Arrays.fill(cache.bitmaps, null);
			// Every slot becomes free again and nothing is pending.
			cache.freeSlots.set(0, cache.size);
			cache.pendingSlots.clear();
		}
	}
	
	//
	// Inherited from BaseAdapter ...
	//

	@Override
	public int getCount() {
		return source.count;
	}

	@Override
	public final Object getItem(int position) {
		throw new AssertionError();
	}

	@Override
	public final long getItemId(int position) {
		// The position itself serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (!assertionsDisabled && parent == null)
			throw new AssertionError();
		final Context context = parent.getContext();
		if (!assertionsDisabled && context == null)
			throw new AssertionError();
		
		// A new cell is a RelativeLayout holding three image views: the thumbnail filling the
		// cell, a check icon at the top left showing the source's placeholder drawable, and an
		// overlay at the bottom right. The holder is stored as the view's tag, so recycled views
		// skip this build.
		if (view == null) {
			final ItemLayout layout = new ItemLayout(this, context);
			view = layout;
			
			final ImageView image = new ImageView(context);
			final RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params1.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(image, params1);
			
			final ImageView checkIcon = new ImageView(context);
			final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			checkIcon.setImageDrawable(source.getPlaceholder());
			layout.addView(checkIcon, params2);
			
			final ImageView overlay = new ImageView(context);
			final RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layout.addView(overlay, params3);
			
			// Each cell is a square with thumbSize pixels on each side.
			layout.setLayoutParams(new AbsListView.LayoutParams(source.thumbSize, source.thumbSize));
			layout.setTag(new ViewHolder(layout, image, checkIcon, overlay));
		}
		
		if (!assertionsDisabled && !(view instanceof RelativeLayout))
			throw new AssertionError();
		if (!assertionsDisabled && !(view.getTag() instanceof ViewHolder))
			throw new AssertionError();
		
		final ViewHolder holder = (ViewHolder) view.getTag();
		// The position is rewritten on every bind because recycled cells move to new positions,
		// and ItemLayout reads it on touch.
		holder.position = position;
		
		final boolean selected = visibleSet.isSet(position) && selection.isSet(position);
		holder.checkIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		// Cleared on each bind so a recycled cell does not keep another position's overlay.
		holder.overlay.setImageDrawable(null);
		
		// Read without locking. A null slot means no loader has filled it yet or release cleared
		// it, so a light gray blank shows until a NotifyTask triggers a rebind.
		final Bitmap bmp = cache.bitmaps[position];
		if (bmp != null) {
			holder.thumbnail.setImageBitmap(bmp);
			// Thumbnails outside the visible set are darkened by multiplying with dark gray;
			// visible ones get the filter cleared, which matters for recycled views.
			holder.thumbnail.setColorFilter(
				visibleSet.isSet(position)
					? null
					: new PorterDuffColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY));
		} else {
			holder.thumbnail.setBackgroundColor(Color.LTGRAY);
			holder.thumbnail.setImageBitmap(null);
		}
			
		return view;
	}
	
	static final boolean assertionsDisabled = !ImageAdapter.class.desiredAssertionStatus();
	/**
	 * Bound to the looper of the thread that loads this class; each NotifyTask runs there.
	 */
	static final Handler mainHandler = new Handler();
	
	/**
	 * Held weakly, so NotifyTask returns early once the grid has been collected.
	 */
	WeakReference<GridView> gridRef;
	ImageSource source;
	ExecutorService executor = ThreadPools.newThreadPool();
	
	/**
	 * setPaused writes this gate, and each loader waits on it before every load.
	 */
	PermitGate gate = new PermitGate(true);
	/**
	 * Volatile because loader threads poll it while the main thread sets it in release().
	 */
	volatile boolean released = false;
	CompoundButton.OnCheckedChangeListener checkListener = new SelectionListener(this);
	
	BitmapCache cache;
	/**
	 * syncSelection replaces this set whole; positions outside it are dimmed and cannot be
	 * toggled.
	 */
	IntBitSet visibleSet;  // Intersect with selection
	/**
	 * Holds state for every position, including those outside the visible set; getSelection
	 * filters those out.
	 */
	IntBitSet selection;
}
