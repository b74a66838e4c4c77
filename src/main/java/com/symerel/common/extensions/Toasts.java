/*
 * Static helpers that build short or long toasts from a string resource id or a text. They always
 * use ScApp's application context, so no activity is needed, and they return the toast unshown.
 */
package com.symerel.common.extensions;

import android.widget.Toast;

/**
 * Builds toasts on the application context; the caller shows them.
 */
public final class Toasts {

  public final static Toast makeShortToast(int resId) {
    return Toast.makeText(ScApp.getAppContext(), resId, Toast.LENGTH_SHORT);
  }

  public final static Toast makeLongToast(String text) {
    return Toast.makeText(ScApp.getAppContext(), text, Toast.LENGTH_LONG);
  }

  public final static Toast makeLongToastRes(int resId) {
    return Toast.makeText(ScApp.getAppContext(), resId, Toast.LENGTH_LONG);
  }

}
