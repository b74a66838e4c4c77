/*
 * Import panel over path strings read from a cursor, wired with the record mapper, the path
 * thumbnail loader and a file picture source.
 */
package com.symerel.millionmoments.common.takein;

import android.content.Context;
import android.database.Cursor;

import com.symerel.common.lang.collect.ListViews;

public final class StringImportGrid extends ImportPanel<String> {
	@SuppressWarnings("unchecked")
	public StringImportGrid(final Context context, final Cursor cursor) {
		super(
			context, 
			ListViews.fromCursor(cursor),		
			new RecordMapper(), 
			new PathToThumbnail(), 
			new FilePictureSource());
	}
}
