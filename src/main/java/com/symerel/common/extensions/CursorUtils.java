/*
 * Reads an int from a given row, then returns the cursor to its starting row.
 */
package com.symerel.common.extensions;

import android.database.Cursor;

public final class CursorUtils {

  public final static int getIntAt(final Cursor cursor, final int position, final int col) {
    // Other code locking this cursor never sees the temporary row.
    synchronized (cursor) {
      final int startingPosition = cursor.getPosition();
      try {
        cursor.moveToPosition(position);
        return cursor.getInt(col);
      } finally {
        cursor.moveToPosition(startingPosition);
      }
    }
  }

}
