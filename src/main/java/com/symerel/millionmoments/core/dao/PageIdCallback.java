/*
 * Row callback that sets one bit in the caller's IntBitSet for the page id in column 0 of each
 * row.
 */
package com.symerel.millionmoments.core.dao;

import android.database.Cursor;

import com.symerel.common.database.RowCallback;
import com.symerel.common.extensions.IntBitSet;

final class PageIdCallback implements RowCallback {

	    private final IntBitSet handler;
	    final AppDatabase owner;
	    PageIdCallback(AppDatabase thisInst, IntBitSet handleInst)
	    {
	        this.owner = thisInst;
	        this.handler = handleInst;
	    }

	    @Override
	    public final boolean onRow(Cursor c)
	    {
	        int pageId = c.getInt(0);
	        // Duplicate page ids set a bit that is already set.
	        handler.set(pageId);
	        return false;
	    }
	}
