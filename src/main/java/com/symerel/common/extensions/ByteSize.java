package com.symerel.common.extensions;

/**
 * Represents a quantity of bytes.
 * 
 * <p> It is immutable and cannot be instantiated directly, rather via factory methods.
 * 
 *
 */
public final class ByteSize {

  public final long bytes;

  /**
   * Negative counts are not rejected.
   */
  private ByteSize(final long bytes) {
    super();
    this.bytes = bytes;
  }

  public final static ByteSize of(final long byteCount) {
    return new ByteSize(byteCount);
  }

  public final static ByteSize ofMegabytes(final long megabytes) {
    // For example, ofMegabytes(2) gives 2 * 1024 * 1024 = 2097152 bytes.
    return new ByteSize(megabytes * 1024 * 1024);
  }

  public final boolean isLessThan(final ByteSize other) {
    return bytes < other.bytes;
  }

}
