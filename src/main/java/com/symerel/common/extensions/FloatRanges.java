package com.symerel.common.extensions;

/**
 * Pretends that the Java float primitive type is similar to a class and can be given methods.
 *
 */
public final class FloatRanges {

  public static final float clamp(float first, FloatRange range) {
    // If range.min is greater than range.max, the result is always max.
    return Math.min(Math.max(first, range.min), range.max);
  }

}
