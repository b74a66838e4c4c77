package com.symerel.common.extensions;

/**
 * Clamps int values into an IntRange, e.g. clamping 42 into the range 10 to 20 gives 20
 * (the upper-limit of the range).
 * 
 */
public final class IntRanges {

  public static final int clamp(int first, IntRange range) {
    // For example, clamping 5 into the range 10 to 20 gives 10.
    return Math.min(Math.max(first, range.min), range.max);
  }

}
