/*
 * Holds the rectangle of one month-title slot read from layout XML.
 */
package com.symerel.millionmoments.core.layout;

import android.graphics.Rect;

public final class MonthTitleLayout {
	public MonthTitleLayout(Rect bounds) {
		this.bounds = bounds;
	}

	public Rect bounds;
}
