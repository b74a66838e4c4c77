/*
 * Read-only list contract: element count and access by index.
 */
package com.symerel.common.lang.collect;

public interface IndexedList<E>
{
	public int size();
	
	public E get(int index);
}
