/*
 * Indexed view over an array, holding the array reference it was given.
 */
package com.symerel.common.lang.collect;

final class ArrayBackedList implements IndexedList
{
	final private Object[] elements;

	ArrayBackedList(Object[] elements)
	{
		this.elements = elements;
	}

	@Override
	public final int size()
	{
		return elements.length;
	}

	@Override
	public final Object get(int index)
	{
		return elements[index];
	}
}
