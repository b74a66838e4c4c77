package com.symerel.common.extensions;

import android.graphics.drawable.Drawable;

/**
 * Reads the application's resources through the application context.
 */
public final class AppResources {

  public final static Drawable getDrawable(int resId) {
    return ScApp.getAppContext().getResources().getDrawable(resId);
  }

  /**
   * The string resource formatted with the given arguments; without arguments it is the plain
   * string.
   */
  public final static String getString(int resId, Object... args) {
    if (args != null && args.length == 0) {
      return ScApp.getAppContext().getResources().getString(resId);
    }
    return ScApp.getAppContext().getResources().getString(resId, args);
  }

}
