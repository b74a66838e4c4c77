package com.symerel.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.symerel.common.lang.collect.DialogFactory;

/**
 * Builders for the application's standard dialogs. The caller shows the dialog (or hands the
 * factory to SdnaActivity.showDialog).
 */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * A dialog with two buttons: positive reports true, negative reports false. It stays
     * cancelable, and a cancel reports nothing; callers add their own cancel listener.
     */
    public static Dialog createConfirmDialog(final Context context, final String title,
            final String message, final String positive, final String negative,
            final BoolCallback callback) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogBoolListener(callback, true))
                .setNegativeButton(negative, new DialogBoolListener(callback, false))
                .create();
    }

    /**
     * A factory for an alert with only an OK button.
     */
    public static DialogFactory createDialogCreator(final int titleResId, final int messageResId) {
        return new AlertDialogCreator(titleResId, messageResId, null);
    }

    /**
     * A factory for an alert with only an OK button, which reports true.
     */
    public static DialogFactory createDialogCreator(final int titleResId, final int messageResId,
            final BoolCallback callback) {
        return new AlertDialogCreator(titleResId, messageResId, callback);
    }

    /**
     * An alert with one button, labelled by the resource, which reports true.
     */
    public static Dialog createOkDialog(final Context context, final String title,
            final String message, final int buttonResId, final BoolCallback callback) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonResId, new DialogBoolListener(callback, true))
                .create();
    }

    /**
     * A horizontal progress dialog; the caller sets max and progress and adds buttons.
     */
    public static ProgressDialog createProgressDialog(final Context context, final String message) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * A spinning progress dialog with the message.
     */
    public static Dialog createSpinnerDialog(final Context context, final String message) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * A list of items with one checked; choosing one reports its index and closes the dialog.
     */
    public static Dialog createSingleChoiceDialog(final Context context, final String title,
            final String[] items, final int checkedItem, final IntCallback callback) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checkedItem, new DialogChoiceListener(callback))
                .create();
    }
}
