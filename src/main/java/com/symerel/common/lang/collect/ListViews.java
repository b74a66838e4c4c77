/*
 * Wraps a cursor, list or array as an IndexedList; each wrapper reads through to its source rather
 * than copying it.
 */
package com.symerel.common.lang.collect;

import android.database.Cursor;

import java.util.List;

public final class ListViews
{
	public static IndexedList<String> fromCursor(Cursor cursor)
	{
		return new CursorBackedList(cursor);
	}

	public static <E> IndexedList<E> fromList(List<E> list)
	{
		return new ListBackedList(list);
	}

	public static <E> IndexedList<E> fromArray(E... elements)
	{
		return new ArrayBackedList(elements);
	}
}
