package com.symerel.common.extensions;

import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;

public final class TextFit {

  private static final float PROBE_SIZE = 100F;

  /**
   * The largest text size for the paint's typeface whose line height (bottom - ascent) is at most
   * the limit. The paint's own text size is left unchanged.
   */
  public static final float fitTextSize(final Paint paint, final TextHeightLimit limit) {
    final float originalSize = paint.getTextSize();
    try {
      // Font metrics grow in proportion to the text size, so one probe gives the scale.
      final float probeHeight = lineHeight(paint, PROBE_SIZE);
      if (probeHeight <= 0F) {
        // A typeface without metrics: the size is taken as the line height.
        return limit.pixels;
      }
      float size = PROBE_SIZE * limit.pixels / probeHeight;
      // Rounding in the metrics may leave the scaled size a little too tall.
      while (size > 1F && lineHeight(paint, size) > limit.pixels) {
        size -= 0.5F;
      }
      return Math.max(size, 1F);
    } finally {
      paint.setTextSize(originalSize);
    }
  }

  private static float lineHeight(final Paint paint, final float size) {
    paint.setTextSize(size);
    final FontMetrics metrics = paint.getFontMetrics();
    return metrics.bottom - metrics.ascent;
  }

}
