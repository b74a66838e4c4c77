package com.symerel.common.database;

import android.database.Cursor;

/**
 * Implementations must not move or close the cursor; queryRows advances and closes it.
 */
public interface RowCallback {
	// Called synchronously by DbUtils.queryRows() for each row.
	//
	// @param c a Cursor which is already moved to the appropriate row
	//
	boolean onRow(Cursor c);
}
