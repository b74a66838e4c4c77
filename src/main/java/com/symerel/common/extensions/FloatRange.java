package com.symerel.common.extensions;

/**
 * An immutable closed range of floats with min <= max.
 */
public final class FloatRange {

  public final float min;
  public final float max;

  private FloatRange(final float min, final float max) {
    this.min = min;
    this.max = max;
  }

  /**
   * The range between the two values, in whichever order they are given.
   */
  public static final FloatRange ordered(final float a, final float b) {
    return new FloatRange(Math.min(a, b), Math.max(a, b));
  }

}
