/*
 * Callbacks from SideMenuView for newly highlighted scroll indices and redraw requests.
 */
package com.symerel.millionmoments.customview;

public abstract interface SelectionListener {
	public abstract void onHighlight(int index);

	public abstract void onInvalidate();
}
