/*
 * Closes the tag dialog on Cancel without calling its selection callback, so no selection is
 * reported.
 */
package com.symerel.millionmoments.common;

import android.view.View;

final class TagSelectCancelListener implements View.OnClickListener {
	
	final TagSelectDialog dialog;
	
	TagSelectCancelListener(final TagSelectDialog dialog){
		this.dialog = dialog;
	}

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
