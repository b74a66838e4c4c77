/*
 * Backgrounds of the shelf menu buttons for the checked and highlighted states, taken from shelf
 * and import icons.
 */
package com.symerel.millionmoments.core;

import com.symerel.millionmoments.R;

/**
 * Background drawable ids of the shelf menu buttons.
 */
public final class DrawableIds {

	public static final int grand_menu_checked_background = R.drawable.icon_shelf_bg;
	public static final int grand_menu_highlight_background = R.drawable.icon_import_glay_nomal;

	private DrawableIds() {
	}
}
