/*
 * Supplies a cursor-backed image row. The base CursorImageSource receives the thumbnail size, the
 * cursor and both buttons, while this subclass keeps its own reference to the cursor so it can
 * build the initial selection and provide a placeholder drawable.
 */
package com.symerel.millionmoments.core.view;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.CheckBox;

import com.symerel.common.android.widget.CursorImageSource;
import com.symerel.common.extensions.AppResources;
import com.symerel.common.extensions.IntBitSet;
import com.symerel.millionmoments.core.ResourceIds;
import com.symerel.millionmoments.core.dao.AppDatabase;

public final class BookRowItem extends CursorImageSource {
  Cursor cursor;

  public BookRowItem(int thumbSize, Cursor cursor, CheckBox infoButton, Button importButton) {
    super(thumbSize, cursor, infoButton, importButton);
    this.cursor = cursor;
  }

  @Override
  public final IntBitSet createSelection() {
    // The selection is the inverse of the bit set that AppDatabase builds from the cursor's
    // picture paths.
    return new AppDatabase().markPicturesByPath(cursor).invert();
  }

  @Override
  public final Drawable getPlaceholder() {
    Drawable drawable =
        AppResources.getDrawable(ResourceIds.placeholder);
    // A missing placeholder resource becomes an AssertionError, so callers never receive null.
    if (drawable == null) {
      throw new AssertionError();
    }
    return drawable;
  }
}
