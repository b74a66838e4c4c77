/*
 * Indexed string view over a cursor: size is its row count, and get moves the cursor to the row
 * and reads column index 1, the second column.
 */
package com.symerel.common.lang.collect;

import android.database.Cursor;

import java.io.Closeable;

final class CursorBackedList implements IndexedList, Closeable
{
	final private Cursor cursor;

	final private int column;

	CursorBackedList(Cursor cursor)
	{
		this.cursor = cursor;
		this.column = 1;
	}

	@Override
	public final int size()
	{
		return cursor.getCount();
	}

	@Override
	public final Object get(int index)
	{
		cursor.moveToPosition(index);
		return cursor.getString(column);
	}

	@Override
	public final void close()
	{
		cursor.close();
	}
}
