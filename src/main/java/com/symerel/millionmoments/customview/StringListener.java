package com.symerel.millionmoments.customview;

/**
 * Callback that receives a selected path as a String.
 */
public abstract interface StringListener {
	public abstract void onPathSelected(String path);
}
