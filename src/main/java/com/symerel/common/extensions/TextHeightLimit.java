/*
 * Immutable value type that carries one pixel count as its own type. It is built only through the
 * static of factory.
 */
package com.symerel.common.extensions;

/**
 * The greatest line height, in pixels, a text may take.
 */
public final class TextHeightLimit {

  public final int pixels;

  private TextHeightLimit(final int pixels) {
    this.pixels = pixels;
  }

  public static final TextHeightLimit of(final int pixels) {
    return new TextHeightLimit(pixels);
  }

}
