/*
 * Reports the end of the restore flow when the confirm dialog is cancelled rather than answered
 * with a button.
 */
package com.symerel.millionmoments.core.ui;

import android.content.DialogInterface;

final class RestoreCancelListener implements DialogInterface.OnCancelListener {

  final RestoreConfirmDialogFactory parent;
  private final CompletionCallback callback;

  RestoreCancelListener(RestoreConfirmDialogFactory parent, CompletionCallback callback) {
    this.parent = parent;
    this.callback = callback;
  }

  @Override
  public final void onCancel(DialogInterface dlg) {
    // Reached without any restore having taken place.
    callback.onComplete();
  }
}
