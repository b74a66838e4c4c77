/*
 * Supplies grid thumbnails from a media cursor. The item count is fixed from the cursor's row
 * count at construction. Each position is turned into a media id read from the _ID column, then
 * into a rotated micro thumbnail. Closing the source closes the cursor.
 */
package com.symerel.common.android.widget;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;

import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.common.extensions.CursorUtils;

import java.io.Closeable;

public abstract class CursorImageSource extends ImageSource implements Closeable {
	public CursorImageSource(int thumbSize, Cursor cursor, CheckBox checkBox, Button actionButton) {
		super(thumbSize, cursor.getCount(), checkBox, actionButton);
		this.cursor = cursor;
		this.idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
		// The id column is required, so a cursor without _ID fails here rather than on the first
		// thumbnail load.
		if (idColumn == -1)
			throw new AssertionError();
	}
	
	@Override
	public final Bitmap getBitmap(int position) {
		// Loader threads call this, so the cursor is read off the main thread.
		final ScMediaStoreImages image = ScMediaStoreImages.fromId(
			CursorUtils.getIntAt(cursor, position, idColumn));
		if (!assertionsDisabled && image == null)
			throw new AssertionError();
		
		return image.getRotatedThumbnail(ScMediaStoreImages.Kind.MICRO, null);
	}
	
	@Override
	public void close() {
		this.cursor.close();
	}
	
	Cursor cursor;
	int idColumn;
	
	private static final boolean assertionsDisabled = !ScImageGridView.class.desiredAssertionStatus();
}
