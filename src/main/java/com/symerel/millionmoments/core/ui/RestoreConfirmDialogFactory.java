/*
 * Builds the yes/no dialog shown before restoring a backup. The button answer goes to
 * RestoreConfirmListener and cancellation goes to RestoreCancelListener, and both lead to the same
 * CompletionCallback.
 */
package com.symerel.millionmoments.core.ui;

import android.app.Dialog;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.core.AppStringIds;
import com.symerel.millionmoments.core.BackupFile;

final class RestoreConfirmDialogFactory implements DialogFactory {

    private final SdnaActivity activity;
    private final CompletionCallback callback;
    private final BackupFile backup;

    RestoreConfirmDialogFactory(SdnaActivity activity, CompletionCallback callback,
        BackupFile backup) {
        this.activity = activity;
        this.callback = callback;
        this.backup = backup;
    }

    @Override
    public final Dialog createDialog(SdnaActivity source) {
        String title = ScApp.getAppContext().getString(AppStringIds.restoreConfirmTitle);
        String message = ScApp.getAppContext().getString(
                AppStringIds.restoreConfirmMessage);
        String okLabel = ScApp.getAppContext().getString(
                AppStringIds.restoreConfirmPositive);
        String cancelLabel = ScApp.getAppContext().getString(AppStringIds.restoreConfirmNegative);
        Dialog dialog = Dialogs.createConfirmDialog(
                activity, title, message, okLabel, cancelLabel, new RestoreConfirmListener(
                        callback, backup, activity));
        // Adds a cancel listener that calls the same callback, handling cancellation apart from
        // the button listener passed above.
        dialog.setOnCancelListener(new RestoreCancelListener(RestoreConfirmDialogFactory.this,
                callback));
        return dialog;
    }
}
