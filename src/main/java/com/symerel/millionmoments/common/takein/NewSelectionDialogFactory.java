/*
 * Builds the tag selection dialog used when no book id is stored. Its confirm listener carries the
 * activity, source and options forward, so the import dialog can be shown once tags are chosen.
 */
package com.symerel.millionmoments.common.takein;

import android.app.Dialog;

import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.common.lang.collect.IndexedList;
import com.symerel.millionmoments.common.TagSelectDialog;

final class NewSelectionDialogFactory implements DialogFactory {
	
	final ImportClickListener parent;
	
	private final SdnaActivity activity;
	private final IndexedList source;
	private final PictureSource options;
	
	NewSelectionDialogFactory(ImportClickListener parent, SdnaActivity activity, IndexedList source,
		PictureSource options) 
	{
		this.parent = parent;
		this.activity = activity;
		this.source = source;
		this.options = options;
	}
	
	public Dialog createDialog(SdnaActivity context) {
		// The new listener links back to this factory, and the confirm path later walks that link
		// to reach the panel.
		return new TagSelectDialog(context, new SelectionConfirmListener(this,this.activity,this.source,this.options));
	}
}
