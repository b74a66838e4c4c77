/*
 * Position in a sized sequence: its size, current index and current element.
 */
package com.symerel.common.lang.collect;

public interface Sequence<T>
{
	public int size();
	
	public int index();
	
	public T current();
}
