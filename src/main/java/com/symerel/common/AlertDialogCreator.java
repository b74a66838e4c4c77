package com.symerel.common;

import android.app.AlertDialog;
import android.app.Dialog;

import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;

/**
 * Builds an alert with a title, a message and one OK button, all from resources.
 */
final class AlertDialogCreator implements DialogFactory {
    private final int titleResId;
    private final int messageResId;
    private final BoolCallback callback;

    AlertDialogCreator(final int titleResId, final int messageResId, final BoolCallback callback) {
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.callback = callback;
    }

    @Override
    public Dialog createDialog(final SdnaActivity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(this.titleResId)
                .setMessage(this.messageResId)
                .setPositiveButton(android.R.string.ok, new DialogBoolListener(this.callback, true))
                .create();
    }
}
