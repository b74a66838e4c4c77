package com.symerel.common.extensions;

import android.net.Uri;

public final class StoreUris {

  /**
   * The market URI of the application's store page.
   */
  public static final Uri fromPackageName(final String packageName) {
    return Uri.parse("market://details?id=" + packageName);
  }

}
