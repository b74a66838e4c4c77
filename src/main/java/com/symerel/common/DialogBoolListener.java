package com.symerel.common;

import android.content.DialogInterface;

/**
 * Reports a fixed value to a BoolCallback when its button is clicked. A null callback reports
 * nothing.
 */
final class DialogBoolListener implements DialogInterface.OnClickListener {
    private final BoolCallback callback;
    private final boolean value;

    DialogBoolListener(final BoolCallback callback, final boolean value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (this.callback != null) {
            this.callback.onChanged(this.value);
        }
    }
}
