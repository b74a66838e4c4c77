/*
 * Click handler that makes its EditTagActivity show managed dialog 0 when the bound view is
 * tapped.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

final class EditTagDialogClickListener implements View.OnClickListener {

	final EditTagActivity activity;

	EditTagDialogClickListener(final EditTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.showDialog(0);
	}
}
