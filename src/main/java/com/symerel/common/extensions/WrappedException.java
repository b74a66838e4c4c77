/*
 * Checked wrapper whose cause is the original throwable, such as saveBitmap's I/O failures.
 */
package com.symerel.common.extensions;

public final class WrappedException extends Exception {

  public WrappedException(Throwable cause) {
    super(cause);
  }

}
