package com.symerel.millionmoments.core.drawables;

import android.graphics.drawable.Drawable;

import com.symerel.millionmoments.core.utils.ShelfItemType;

/**
 * Base type for items on the shelf. highlighted selects the pressed look in subclasses; recycle
 * frees cached bitmaps, which are decoded again on next draw.
 */
public abstract class ShelfItemDrawable extends Drawable {
	public abstract void recycle();

	public abstract ShelfItemType getShelfItemType();

	public abstract int getThemeId();

	public boolean highlighted;
}
