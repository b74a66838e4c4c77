package com.symerel.common.extensions;

import android.graphics.PointF;

public final class PointClamp {

  /**
   * Moves the centre so that a window of viewWidth x viewHeight centred on it stays inside the
   * image. When the window is larger than the image on an axis, the centre goes to the image's
   * middle on that axis.
   */
  public static final void clampPoint(final ImageSize image, final PointF center,
      final int viewWidth, final int viewHeight) {
    center.x = clampAxis(center.x, image.width, viewWidth);
    center.y = clampAxis(center.y, image.height, viewHeight);
  }

  private static float clampAxis(final float value, final int imageLength, final int viewLength) {
    final float half = viewLength / 2F;
    if (viewLength >= imageLength) {
      return imageLength / 2F;
    }
    return Math.min(Math.max(value, half), imageLength - half);
  }

}
