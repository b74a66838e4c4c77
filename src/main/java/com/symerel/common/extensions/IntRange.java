package com.symerel.common.extensions;

/**
 * An immutable closed range of ints with min <= max.
 */
public final class IntRange {

  public final int min;
  public final int max;

  private IntRange(final int min, final int max) {
    this.min = min;
    this.max = max;
  }

  /**
   * The range from 0 to n inclusive (n to 0 when n is negative).
   */
  public static final IntRange spanningZero(final int n) {
    return new IntRange(Math.min(0, n), Math.max(0, n));
  }

  public final boolean contains(final int value) {
    return min <= value && value <= max;
  }

}
