/*
 * Callback for a whole change or a change to a range given by start and count.
 */
package com.symerel.common.lang.collect;

public interface ChangeObserver
{
	public void onChanged();
	
	public void onRangeChanged(int start, int count);
}
