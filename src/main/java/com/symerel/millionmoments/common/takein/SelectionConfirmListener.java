/*
 * Receives the tags picked in the selection dialog and opens the import dialog with them as the
 * target bits.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.IndexedList;
import com.symerel.millionmoments.common.TagSelectionCallback;

import java.util.BitSet;

final class SelectionConfirmListener implements TagSelectionCallback {
	
	final NewSelectionDialogFactory parent;
	
	private final SdnaActivity activity;
	private final IndexedList source;
	private final PictureSource options;
	
	SelectionConfirmListener(NewSelectionDialogFactory parent, SdnaActivity activity, IndexedList source,
		PictureSource options) 
	{
		this.parent = parent;
		this.activity = activity;
		this.source = source;
		this.options = options;
	}
	
	@Override
	public void onTagsSelected(BitSet selected) {
		// The confirmed factory keeps this listener as its parent so it can walk back to the panel
		// for the current grid selection.
		activity.showDialog(new ConfirmedDialogFactory(this,this.source,this.options,selected));
	}
}
