/*
 * Caps the tag dialog's checked rows at eight and redraws the rows after each tap.
 */
package com.symerel.millionmoments.common;

import android.view.View;
import android.widget.AdapterView;

import com.symerel.common.extensions.Toasts;
import com.symerel.millionmoments.R;

final class TagItemClickListener implements AdapterView.OnItemClickListener {

	final TagSelectDialog dialog;
	
	TagItemClickListener(final TagSelectDialog dialog){
		this.dialog = dialog;
	}

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    	// The list has already toggled the tapped row when this runs: with eight checked, checking
    	// a ninth makes the count 9, so that row is unchecked again and a toast is shown.
    	if(8 < dialog.countCheckedItems() && dialog.listView.isItemChecked(position) )
    	{
    		dialog.listView.setItemChecked(position, false);
    		Toasts.makeLongToastRes(R.string.add_tag_error).show();
    	} 
    	
    	dialog.adapter.notifyDataSetChanged();
    }
}
