/*
 * Holds a list item height: 16 on docomo products and 24 otherwise.
 */
package com.symerel.millionmoments.customview;

import com.symerel.millionmoments.core.App;

final class ListItemSizes {
	public static final int itemHeight = App.getProductType().isDocomo() ? 16 : 24;
}
