package com.symerel.common.extensions;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Rect operations that return a new Rect and leave the given one unchanged.
 */
public final class RectUtils {

  public static final Rect offset(final Rect rect, final Point by) {
    final Rect ret = new Rect(rect);
    ret.offset(by.x, by.y);
    return ret;
  }

  /**
   * Grows the rect by dx on the left and right and by dy on the top and bottom; negative values
   * shrink it.
   */
  public static final Rect inflate(final Rect rect, final int dx, final int dy) {
    return new Rect(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy);
  }

}
