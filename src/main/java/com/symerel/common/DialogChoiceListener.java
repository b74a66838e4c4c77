/*
 * Passes the index of the clicked item to an IntCallback, then dismisses the dialog.
 */
package com.symerel.common;

import android.content.DialogInterface;

final class DialogChoiceListener implements DialogInterface.OnClickListener {
    private final IntCallback callback;

    DialogChoiceListener(final IntCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.callback.onSelected(which);
        dialog.dismiss();
    }
}
