/*
 * Ends the restore flow: whatever answer the done dialog reports, it signals completion on the
 * stored callback.
 */
package com.symerel.millionmoments.core.ui;

import com.symerel.common.BoolCallback;

final class RestoreDoneListener2 implements BoolCallback {
  private final CompletionCallback callback;

  RestoreDoneListener2(CompletionCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onChanged(boolean confirmed) {
    callback.onComplete();
  }
}
