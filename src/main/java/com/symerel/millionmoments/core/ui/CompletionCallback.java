/*
 * Callback with no arguments that the restore dialog listeners call when the flow ends.
 */
package com.symerel.millionmoments.core.ui;

public interface CompletionCallback {

  void onComplete();

}
