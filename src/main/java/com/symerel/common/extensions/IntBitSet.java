package com.symerel.common.extensions;

import java.util.BitSet;
import java.util.Iterator;

/**
 * IntBitSet is a fixed-capacity wrapper around BitSet.
 * 
 * It is a mutable collection of boolean values whose operations return this set for chaining.
 * It can produce a java.util.BitSet copy on demand, while it itself cannot be constructed
 * from a java.util.BitSet.
 * 
 */
public final class IntBitSet implements Iterable<Integer> {

  /**
   * Bits at or above capacity can still be set through set or flip, because BitSet grows on
   * demand; only setAll and invert are bounded by capacity.
   */
  BitSet bits;
  int capacity;

  public IntBitSet(final int capacity) {
    this.capacity = capacity;
    bits = new BitSet(capacity);
  }

  public final IntBitSet set(final int bit) {
    bits.set(bit, true);
    return this;
  }

  /**
   * Modifies this set in place, clearing every bit that is not also set in the given set.
   */
  public final IntBitSet intersect(final IntBitSet set) {
    bits.and(set.bits);
    return this;
  }

  public final IntBitSet setAll(final boolean value) {
    // Covers indices 0 to capacity - 1; with a capacity of 8, setAll(true) sets bits 0 through 7.
    bits.set(0, capacity, value);
    return this;
  }

  public final BitSet copyBits() {
    final BitSet ret = (BitSet)bits.clone();
    assert ret != null;
    return ret;
  }

  public final IntBitSet invert() {
    // Flips only indices 0 to capacity - 1, so any bit set at or above capacity stays set.
    bits.flip(0, capacity);
    return this;
  }

  public final IntBitSet flip(final int bit) {
    bits.flip(bit);
    return this;
  }

  /** Adds the bits of the specified set to this set and returns this set. */
  public final IntBitSet union(final IntBitSet set) {
    bits.or(set.bits);
    return this;
  }

  public final IntBitSet copy() {
    final IntBitSet ret = new IntBitSet(capacity);
    // OR-ing into an empty set copies the bits while keeping this set's capacity in the new
    // instance.
    ret.bits.or(bits);
    return ret;
  }

  /** Returns true if and only if the specified bit is set, false otherwise. */
  public final boolean isSet(final int bit) {
    return bits.get(bit);
  }

  @Override
  public final Object clone() {
    return copy();
  }

  public final int cardinality() {
    return bits.cardinality();
  }

  @Override
  public final Iterator<Integer> iterator() {
    // The iterator reads the live BitSet, so changes made while iterating affect which indices
    // come next.
    return new BitSetIterator(bits);
  }

}
