/*
 * Listener for the restore-finished dialog that reports completion to the caller.
 */
package com.symerel.millionmoments.core.ui;

import com.symerel.common.BoolCallback;

final class RestoreDoneListener implements BoolCallback {

  final RestoreConfirmListener parent;
  private final CompletionCallback callback;

  RestoreDoneListener(RestoreConfirmListener parent, CompletionCallback callback) {
    this.parent = parent;
    this.callback = callback;
  }

  @Override
  public final void onChanged(boolean value) {
    // Runs on either answer, so the caller hears of the restore only after this dialog is
    // answered.
    callback.onComplete();
  }
}
