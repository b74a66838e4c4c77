/*
 * Supplies the logout confirmation dialog on demand: it reads the title, message and button labels
 * from the app context and wires the answer to a ConfirmLogoutListener, which does the reset
 * itself.
 */
package com.symerel.millionmoments.core.ui;

import android.app.Dialog;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.core.AppStringIds;

/**
 * Builds the confirm dialog that resets the stored login when accepted.
 */
final class ConfirmLogoutDialogFactory implements DialogFactory {

    private final SdnaActivity activity;

    ConfirmLogoutDialogFactory(SdnaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Dialog createDialog(SdnaActivity source) {
        // The source argument is never read; the dialog is always built on the activity passed to
        // the constructor.
        String title = ScApp.getAppContext().getString(
                AppStringIds.confirmLoginTitle);
        String message = ScApp.getAppContext().getString(
                AppStringIds.confirmLoginMessage);
        String okLabel = ScApp.getAppContext().getString(AppStringIds.confirmLoginPositive);
        // The cancel label comes from the platform's own string resources.
        String cancelLabel = ScApp.getAppContext().getString(android.R.string.cancel);
        return Dialogs.createConfirmDialog(activity, title, message,
                okLabel, cancelLabel,
                new ConfirmLogoutListener(ConfirmLogoutDialogFactory.this, activity));
    }
}
