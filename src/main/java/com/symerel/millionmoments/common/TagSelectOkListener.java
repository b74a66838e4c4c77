/*
 * Collects the ids of the checked tags into a BitSet, passes it to the dialog's callback and then
 * closes the dialog.
 */
package com.symerel.millionmoments.common;

import android.view.View;

import com.symerel.millionmoments.core.dao.Book;

import java.util.BitSet;

final class TagSelectOkListener implements View.OnClickListener {

	final TagSelectDialog dialog;
	
	TagSelectOkListener(final TagSelectDialog dialog){
		this.dialog = dialog;
	}

    @Override
    public final void onClick(View v) {
    	
    	BitSet bits = new BitSet();
    	
        for (int i = 0; i < dialog.tags.size(); i++) {
           if (dialog.listView.isItemChecked(i)) {
        	   Book tag = dialog.tags.get(i);
        	   // Bits are set by tag id, not by row: rows 0 and 2 with ids 5 and 12 give {5, 12}.
        	   bits.set(tag.getId());
           }
        }
 
        dialog.callback.onTagsSelected(bits);
        dialog.dismiss();
    }
}
