/*
 * Maps the selected and normal text colours of the shelf menu buttons to colour resources.
 */
package com.symerel.millionmoments.core;

import com.symerel.millionmoments.R;

/**
 * Colour resource ids of the shelf menu buttons.
 */
public final class ColorIds {

	public static final int grand_menu_text_selected = R.color.black;
	public static final int grand_menu_text_normal = R.color.grand_menu_text_color;

	private ColorIds() {
	}
}
