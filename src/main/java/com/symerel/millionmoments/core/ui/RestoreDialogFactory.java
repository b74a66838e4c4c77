/*
 * Supplies the first step of the restore flow: a confirmation dialog with restore-specific title,
 * message and button texts, whose answer goes to a RestoreConfirmListener built from the stored
 * callback, backup file and activity.
 */
package com.symerel.millionmoments.core.ui;

import android.app.Dialog;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.core.BackupFile;
import com.symerel.millionmoments.core.StringIds;

/**
 * Dialog factory asking whether to restore from the given backup file, then handing the answer to
 * RestoreConfirmListener.
 */
final class RestoreDialogFactory implements DialogFactory {

  private final SdnaActivity activity;
  private final CompletionCallback callback;
  private final BackupFile backupFile;

  RestoreDialogFactory(SdnaActivity activity, CompletionCallback callback, BackupFile backupFile) {
    this.activity = activity;
    this.callback = callback;
    this.backupFile = backupFile;
  }

  @Override
  public Dialog createDialog(SdnaActivity activity) {
    // The activity from the constructor, not the parameter, owns the dialog and is given to the
    // listener; each call creates a fresh listener, so no answer state carries over between
    // dialogs.
    return Dialogs.createConfirmDialog(this.activity,
        /* title */ ScApp.getAppContext().getString(StringIds.restore_confirm_title),
        /* message */ ScApp.getAppContext().getString(StringIds.restore_confirm_message),
        /* positive button text */ ScApp.getAppContext().getString(StringIds.restore_confirm_ok),
        /* negative button text */ ScApp.getAppContext().getString(StringIds.restore_confirm_cancel),
        new RestoreConfirmListener(callback, backupFile, this.activity));
  }
}
