package com.symerel.common.extensions;

import android.media.ExifInterface;

/**
 * A clockwise rotation of an image, in degrees and as its EXIF orientation value.
 */
public enum ScOrientation {
  _0(0, ExifInterface.ORIENTATION_NORMAL),
  _90(90, ExifInterface.ORIENTATION_ROTATE_90),
  _180(180, ExifInterface.ORIENTATION_ROTATE_180),
  _270(270, ExifInterface.ORIENTATION_ROTATE_270);

  public final int degrees;

  public final int exifOrientation;

  private ScOrientation(int degrees, int exifOrientation) {
    this.degrees = degrees;
    this.exifOrientation = exifOrientation;
  }

  /**
   * True when width and height trade places.
   */
  public boolean isQuarterTurn() {
    return this == _90 || this == _270;
  }

}
