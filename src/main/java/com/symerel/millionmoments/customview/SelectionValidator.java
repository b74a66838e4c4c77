/*
 * Asked by SideMenuView about the index of a tapped menu button.
 */
package com.symerel.millionmoments.customview;

public abstract interface SelectionValidator {
	public abstract boolean isSelectable(int index);
}
