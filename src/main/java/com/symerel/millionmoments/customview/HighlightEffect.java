/*
 * Lets a highlight effect change a drawable's look on each call and then restore it.
 */
package com.symerel.millionmoments.customview;

import android.graphics.drawable.Drawable;

interface HighlightEffect {
	void apply(Drawable drawable);

	void reset(Drawable drawable);
}
