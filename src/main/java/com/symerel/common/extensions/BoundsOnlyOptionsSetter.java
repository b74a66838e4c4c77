/*
 * Marks a BitmapFactory.Options target as bounds-only, so decoding with it reads just the image
 * dimensions.
 */
package com.symerel.common.extensions;

import android.graphics.BitmapFactory.Options;

import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

final class BoundsOnlyOptionsSetter implements Procedure1 {

  @Override
  public final void apply(final Object target) {
    ((Options)target).inJustDecodeBounds = true;
  }

}
