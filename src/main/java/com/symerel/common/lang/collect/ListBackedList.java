/*
 * Indexed view forwarding size and get to a wrapped java.util.List.
 */
package com.symerel.common.lang.collect;

import java.util.List;

final class ListBackedList implements IndexedList
{
	final private List list;

	ListBackedList(List list)
	{
		this.list = list;
	}

	@Override
	public final int size()
	{
		return list.size();
	}

	@Override
	public final Object get(int index)
	{
		return list.get(index);
	}
}
