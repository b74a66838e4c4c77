/*
 * Grid image source for the import panel. It turns source items into thumbnails and builds the
 * starting selection through two injected functions, and it supplies a checkbox drawable as the
 * placeholder.
 */
package com.symerel.millionmoments.common.takein;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.CheckBox;

import com.symerel.common.android.widget.ImageSource;
import com.symerel.common.extensions.AppResources;
import com.symerel.common.extensions.IntBitSet;
import com.symerel.common.lang.collect.IndexedList;
import com.symerel.millionmoments.R;

import org.eclipse.xtext.xbase.lib.Functions.Function1;

final class TakeInItem extends ImageSource {
	
	final ImportPanel owner;	
	private final Function1 bitmapLoader;
	private final IndexedList source;
	private final Function1 dataMapper;
	
	TakeInItem(
		ImportPanel owner,
		int thumbLenSize, 
		int thumbMarginSize, 
		CheckBox checkBox,
		Button gotoDetailButton,
		Function1 bitmapLoader, 
		IndexedList source,
		Function1 dataMapper) 
	{
		super(thumbLenSize, thumbMarginSize, checkBox, gotoDetailButton);
		this.owner = owner;
		this.bitmapLoader = bitmapLoader;
		this.source = source;
		this.dataMapper = dataMapper;
	}		

	@Override
	public final Bitmap getBitmap(final int index) {
		// The loader receives the raw item at that index, e.g. a path string when built for
		// StringImportGrid.
		return (Bitmap)this.bitmapLoader.apply(this.source.get(index));
	}
	
	@Override
	public final IntBitSet createSelection() {
		// The mapper runs over the whole source list, and its bit set is inverted before being
		// returned as the initial selection.
		return ((IntBitSet)this.dataMapper.apply(this.source)).invert();
	}
	
	@Override
	public final Drawable getPlaceholder() {
		// A missing drawable fails the assertion, so this method never returns null.
		Drawable result = AppResources.getDrawable(R.drawable.ui_checkbox_on_normal);
		if (result == null) { throw new AssertionError(); }
		return result;
	}
}
