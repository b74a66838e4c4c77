package com.symerel.common.extensions;

import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;

final class ScanCompletionListener implements OnScanCompletedListener {

  private final PermitGate gate;

  ScanCompletionListener(final PermitGate gate) {
    this.gate = gate;
  }

  @Override
  public final void onScanCompleted(final String path, final Uri uri) {
    // the returned path is not checked against the scanned one
    gate.setReady(true);
  }

}
