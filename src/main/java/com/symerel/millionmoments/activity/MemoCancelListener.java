/*
 * Removes dialog 3 instead of just dismissing it, so that the next showDialog(3) builds the dialog
 * afresh.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

final class MemoCancelListener implements DialogInterface.OnClickListener {

	final DetailActivity activity;

	MemoCancelListener(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.removeDialog(3);
	}
}
