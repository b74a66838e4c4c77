/*
 * Holds one title-icon slot's rectangle and alignment flags; only the style value "A" marks it
 * emphasized, and any other value, null included, does not.
 */
package com.symerel.millionmoments.core.layout;

import android.graphics.Rect;

public final class AppTitleLayout {
	public AppTitleLayout(Rect bounds, boolean bottomAlign, boolean rightAlign, String style) {
		this.bounds = bounds;
		this.bottomAligned = bottomAlign;
		this.rightAligned = rightAlign;
		this.emphasized = "A".equals(style);
	}

	public Rect bounds;
	public boolean emphasized;
	public boolean bottomAligned;
	public boolean rightAligned;
}
