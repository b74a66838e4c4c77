/*
 * Builds the import dialog after the user confirms a tag selection, pairing the grid's current
 * picture selection with the confirmed bits.
 */
package com.symerel.millionmoments.common.takein;

import android.app.Dialog;

import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.common.lang.collect.IndexedList;

import java.util.BitSet;

final class ConfirmedDialogFactory implements DialogFactory {
	
	final SelectionConfirmListener parent;
	
	private final IndexedList source;
	private final PictureSource options;
	private final BitSet selected;
	
	ConfirmedDialogFactory(
		final SelectionConfirmListener parent, 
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
	public final Dialog createDialog(SdnaActivity context) {
		// Walks three parent links (confirm listener, selection dialog factory, click listener)
		// back to the panel, so the loader uses the grid selection at the moment the dialog is
		// created.
		return this.parent.parent.parent.owner.createImportDialog(
			context,
			parent.parent.parent.owner.createLoader(this.source, parent.parent.parent.owner.getGridView().getSelectedPositions()),			
			this.options,
			this.selected);
	}
	
}
