/*
 * Row callback that sets one bit in the caller's IntBitSet for the picture id in the first column
 * of each row.
 */
package com.symerel.millionmoments.core.dao;

import android.database.Cursor;

import com.symerel.common.database.RowCallback;
import com.symerel.common.extensions.IntBitSet;

final class PictureIdCallback implements RowCallback {

	    private final IntBitSet pictureIds;
	    final AppDatabase owner;
	    PictureIdCallback(AppDatabase owner, IntBitSet pictureIds)
	    {
	        this.owner = owner;
	        this.pictureIds = pictureIds;
	    }

	    @Override
	    public final boolean onRow(Cursor c)
	    {
	        int pictId = c.getInt(0);
	        // The bit set owned by the caller grows in place; repeated ids leave it unchanged.
	        pictureIds.set(pictId);
	        return false;
	    }
	}
