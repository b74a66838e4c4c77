/*
 * Keeps typefaces created from asset font files in a static map keyed by asset path, so each font
 * is read from assets only once per process. The lookup and the insert both run under the class
 * lock.
 */
package com.symerel.common.extensions;

import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces loaded from the application's assets, each loaded once.
 */
public final class TypefaceCache {

  private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

  /**
   * The typeface of the named asset font file, or null when it cannot be loaded.
   */
  public static final synchronized Typeface getTypeface(final String assetFontName) {
    Typeface ret = typefaces.get(assetFontName);
    if (ret == null) {
      try {
        ret = Typeface.createFromAsset(ScApp.getAppContext().getAssets(), assetFontName);
      } catch (RuntimeException e) {
        // createFromAsset throws when the asset is missing or is not a font.
        return null;
      }
      // Only successful loads are stored, so after a failure a later call tries the asset again.
      typefaces.put(assetFontName, ret);
    }
    return ret;
  }

}
