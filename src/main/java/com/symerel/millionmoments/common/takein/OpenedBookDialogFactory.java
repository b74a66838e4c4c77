/*
 * Builds the import dialog straight away when a book or collection id is stored, using the preset
 * bits instead of asking for tags.
 */
package com.symerel.millionmoments.common.takein;

import android.app.Dialog;

import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.common.lang.collect.IndexedList;

import java.util.BitSet;

final class OpenedBookDialogFactory implements DialogFactory {
	
	final ImportClickListener parent;
	
	private final IndexedList source;
	private final PictureSource options;	
	private final BitSet selected;
	
	OpenedBookDialogFactory(
		final ImportClickListener parent, 
		final IndexedList source, 
		final PictureSource options,
		final BitSet selected) 
	{
		this.parent = parent;
		this.source = source;
		this.options = options;
		this.selected = selected;
	}
	
	@Override
	public Dialog createDialog(SdnaActivity context) {
		// The loader is built from the grid's selected positions when the dialog is created,
		// reaching the panel through the click listener.
		return this.parent.owner.createImportDialog(
			context,
			parent.owner.createLoader(source, parent.owner.getGridView().getSelectedPositions()),
			this.options,
			this.selected);
	}
}
