/*
 * Constant holders for the string resource ids that core code passes to getString and to the
 * dialog helpers, so callers refer to one class instead of the generated resource class. Each
 * field is a compile-time copy of an R.string id.
 */
package com.symerel.millionmoments.core;

import com.symerel.millionmoments.R;

/**
 * String resource ids of the core dialogs, named after their resources.
 */
public final class StringIds {

	public static final int JAPANESE_FONT_NAME = R.string.tv_mincho_font;
	public static final int confirmation_dialog_title = R.string.confirmation_dialog_title;
	public static final int open_product_page_message = R.string.open_product_page_message;
	public static final int restore_confirm_title = R.string.dialog_comfirm_first_restore_title;
	public static final int restore_confirm_message = R.string.dialog_comfirm_first_restore_message;
	public static final int restore_confirm_ok = R.string.yes;
	public static final int restore_confirm_cancel = R.string.no;
	public static final int share_image_title = R.string.share_image_title;
	public static final int share_image_message = R.string.share_image_message;
	public static final int share_target_package = R.string.share_target_package;

	/**
	 * Private so the class is never instantiated.
	 */
	private StringIds() {
	}
}
