/*
 * A Random subclass whose next(bits) runs one 32-bit xorshift step on its own int state. Every
 * inherited nextXxx method therefore draws from that state and not from Random's seed.
 */
package com.symerel.common.extensions;

import java.util.Random;

/**
 * A xorshift (32 bit) generator. The same seed gives the same sequence.
 */
public class XorShiftRandom extends Random {

  private static final long serialVersionUID = 1L;

  /** A seed of 0 would stay 0 forever, so it is replaced by this value. */
  private static final int ZERO_SEED_REPLACEMENT = 0x9E3779B9;

  private int state;

  public XorShiftRandom() {
    this((int)System.nanoTime());
  }

  public XorShiftRandom(int seed) {
    // Random's seed is fixed at 0 and never used, because next is overridden.
    super(0L);
    state = (seed == 0) ? ZERO_SEED_REPLACEMENT : seed;
  }

  @Override
  protected int next(int bits) {
    int x = state;
    x ^= x << 13;
    x ^= x >>> 17;
    x ^= x << 5;
    state = x;
    // Keeps the top bits, as Random's methods expect; for example, bits 31 gives x >>> 1, which is
    // never negative.
    return x >>> (32 - bits);
  }

  /**
   * A value in [0, n); 0 when n is not positive.
   */
  public int nextIntBelow(int n) {
    return (n <= 0) ? 0 : nextInt(n);
  }

}
