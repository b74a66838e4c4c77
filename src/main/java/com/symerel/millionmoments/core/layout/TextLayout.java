/*
 * Holds a caption rectangle and relate, the value passed to Page.getPicture when drawing.
 */
package com.symerel.millionmoments.core.layout;

import android.graphics.Rect;

public final class TextLayout {
	public TextLayout(Rect bounds, int relate) {
		this.relate = relate;
		this.bounds = bounds;
	}

	public int relate;
	public Rect bounds;
}
