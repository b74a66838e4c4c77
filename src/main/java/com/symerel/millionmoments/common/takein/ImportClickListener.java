/*
 * Starts an import when the panel's button is clicked, choosing one of two dialog paths from
 * stored preferences.
 */
package com.symerel.millionmoments.common.takein;

import android.view.View;

import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.IndexedList;
import com.symerel.millionmoments.core.AppPreferences;

import java.util.BitSet;

final class ImportClickListener implements View.OnClickListener {
	
	final ImportPanel owner;
	
	private final IndexedList source;
	private final PictureSource options;
	
	ImportClickListener(
		final ImportPanel owner, 
		final IndexedList source, 
		final PictureSource options) 
	{
		this.owner = owner;
		this.source = source;
		this.options = options;
	}
	
	@Override
	public final void onClick(View v) {
		SdnaActivity context = ((SdnaActivity)owner.getContext());
		// A stored opened book takes priority, and the photo collection album id is only read when
		// no book id is stored.
		Integer albumId = AppPreferences.getInteger("KEY_OPENED_BOOK",null);
		if (albumId == null) {
			albumId = AppPreferences.getInteger("KEY_ALBUM_ID_PHOTO_COLLECTION",null);
		}
		if (albumId != null) {
			BitSet selected = new BitSet();
			// An id of -1 leaves the bit set empty; any other id, e.g. 3, sets only bit 3 as the
			// target.
			if (albumId != -1) {
				selected.set(albumId);
			}			
			context.showDialog(new OpenedBookDialogFactory(this, source, options, selected));
		} else {			
			// With neither preference set, the user must first pick tags in a selection dialog
			// before the import dialog appears.
			context.showDialog(new NewSelectionDialogFactory(this, context, source, options));
		}
	}
}
