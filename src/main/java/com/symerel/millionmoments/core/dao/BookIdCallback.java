/*
 * Row callback that sets one bit in the caller's IntBitSet for the book id read from the first
 * column of each row.
 */
package com.symerel.millionmoments.core.dao;

import android.database.Cursor;

import com.symerel.common.database.RowCallback;
import com.symerel.common.extensions.IntBitSet;

final class BookIdCallback implements RowCallback {

	    private final IntBitSet handler;
	    final AppDatabase owner;
	    BookIdCallback(AppDatabase thisInst, IntBitSet handleInst)
	    {
	        this.owner = thisInst;
	        this.handler = handleInst;
	    }

	    @Override
	    public final boolean onRow(Cursor c)
	    {
	        int bookId = c.getInt(0);
	        // The same id in two rows sets the same bit once.
	        handler.set(bookId);
	        return false;
	    }
	}
