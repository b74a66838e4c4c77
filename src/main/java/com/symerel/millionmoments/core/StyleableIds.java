/*
 * Attribute id arrays handed to obtainStyledAttributes when the two custom views read their XML
 * attributes; each value is read back from the TypedArray at the same position as its id here.
 */
package com.symerel.millionmoments.core;

import com.symerel.millionmoments.R;

/**
 * Attribute arrays for obtainStyledAttributes; each position is the TypedArray index, and the
 * attr ids rise in this order (res/values/public.xml).
 */
public final class StyleableIds {

	/** 0 caption (string), 1 show the button drawable (boolean). */
	public static final int[] GrandMenuView = new int[] {
			R.attr.bookType,
			R.attr.text
	};

	/** 0 caption, 1 caption colour, 2 text size, 3 padding, 4 image. */
	public static final int[] GuideImageView = new int[] {
			R.attr.fontExCd,
			R.attr.fontColorCd,
			R.attr.backColorCd,
			R.attr.align,
			R.attr.label
	};

	private StyleableIds() {
	}
}
