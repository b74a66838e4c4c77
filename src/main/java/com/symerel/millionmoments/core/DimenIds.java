/*
 * Gives the text size of the shelf menu buttons a name in the core package.
 */
package com.symerel.millionmoments.core;

import com.symerel.millionmoments.R;

/**
 * Dimension resource ids of the shelf menu buttons.
 */
public final class DimenIds {

	public static final int grand_menu_text_size = R.dimen.grand_menu_text_size;

	private DimenIds() {
	}
}
