/*
 * Base class for thumbnail providers. It fixes the cell size, the item count and an optional check
 * box and action button. Subclasses load each position's bitmap and supply the placeholder
 * drawable.
 */
package com.symerel.common.android.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.CheckBox;

import com.symerel.common.extensions.IntBitSet;

public abstract class ImageSource {
	public ImageSource(int thumbSize, int count, CheckBox checkBox, Button actionButton) {
		this.thumbSize = thumbSize;
		this.count = count;
		this.checkBox = checkBox;
		this.actionButton = actionButton;
	}
	
	public abstract Bitmap getBitmap(int position);
	public abstract Drawable getPlaceholder();

	public IntBitSet createSelection() {
		// By default all count positions are visible; the adapter calls this on construction and
		// in syncSelection, so an override restricts which positions can be selected.
		return new IntBitSet(count).setAll(true);
	}
	
	int thumbSize;
	int count;
	CheckBox checkBox;
	Button actionButton;
}
