/*
 * Reacts to a confirmation answer: on yes it launches a view intent for a store URI, and on no it
 * does nothing.
 */
package com.symerel.millionmoments.core.ui;

import android.content.Intent;

import com.symerel.common.BoolCallback;
import com.symerel.common.extensions.StoreUris;
import com.symerel.common.lang.SdnaActivity;

final class OpenUrlListener implements BoolCallback {

  private final String url;
  private final SdnaActivity activity;

  OpenUrlListener(String url, SdnaActivity activity) {
    this.url = url;
    this.activity = activity;
  }

  @Override
  public void onChanged(boolean confirmed) {
    if (confirmed) {
      // The stored string goes to StoreUris.fromPackageName, so it is treated as a package name
      // when the URI is built.
      Intent intent = new Intent(Intent.ACTION_VIEW, StoreUris.fromPackageName(url));
      activity.startActivity(intent);
    }
  }
}
