package com.symerel.common.extensions;

import java.util.BitSet;
import java.util.Iterator;

/**
 * Iterates over the indices of the set bits of a BitSet, keeping track of the
 * next set index itself.
 *
 */
public final class BitSetIterator implements Iterator {

  private final BitSet bits;
  private int nextIndex;

  /**
   * Iterates set indices in ascending order; nextIndex is -1 once no set bit remains.
   */
  public BitSetIterator(final BitSet bits) {
    this.bits = bits;
    nextIndex = bits.nextSetBit(0);
  }

  @Override
  public final boolean hasNext() {
    return nextIndex >= 0;
  }

  @Override
  public final Object next() {
    final int index = nextIndex;
    // Searching from nextIndex + 1 skips the bit just returned; calling next after the end returns
    // -1.
    nextIndex = bits.nextSetBit(nextIndex + 1);
    return new Integer(index);
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }

}
