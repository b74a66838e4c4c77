package com.symerel.common.extensions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.view.Display;

import java.io.File;

import org.eclipse.xtext.xbase.lib.ObjectExtensions;

/**
 * Simply encapsulates lengths for the width/height of images.
 * 
 * Instances are immutable.
 * 
 */
public final class ImageSize {

  public final int width;
  public final int height;

  public ImageSize(final int width, final int height) {
    this.width = width;
    this.height = height;
  }

  public final static ImageSize ofBitmap(final Bitmap bm) {
    final int width = bm.getWidth();
    final int height = bm.getHeight();
    return new ImageSize(width, height);
  }

  public final static ImageSize ofRect(final Rect rect) {
    final int width = rect.width();
    final int height = rect.height();
    return new ImageSize(width, height);
  }

  @Deprecated
  public final static ImageSize ofDisplay(final Display display) {
    // Display.getWidth and getHeight are deprecated, which is why this factory is marked
    // deprecated.
    final int width = display.getWidth();
    final int height = display.getHeight();
    return new ImageSize(width, height);
  }

  public final static ImageSize ofImageFile(File imageFile) {
    // Only the bounds are decoded, so no pixel memory is allocated to read the size.
    final Options opts = ObjectExtensions.operator_doubleArrow(new Options(), new BoundsOnlyOptionsSetter());
    BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts); // indicates outWidth and outHeight in the options returned
    // If the file cannot be decoded, outWidth and outHeight are -1.
    final ImageSize ret = new ImageSize(opts.outWidth, opts.outHeight);
    return ret;
  }

  /** Returns the scale to apply to this ImageSize so that it fits entirely within the container. */
  public final float fitScale(final ImageSize container) {
    // For an image of 400x200 in a container of 100x100, the factors are 0.25 and 0.5, so the
    // scale is 0.25; a zero width or height gives infinity or NaN.
    final float xFactor = (float)container.width / (float)width;
    final float yFactor = (float)container.height / (float)height;
    return Math.min(xFactor, yFactor);
  }

  public final ImageSize swapped() {
    return new ImageSize(height, width);
  }

  public final float aspectRatio() {
    // Always returns at least 1 by dividing the long side by the short one, for example 300x100
    // gives 3; a zero side gives the sentinel 9999.
    return width == 0 || height == 0 ? 9999f : width > height ? (float)width / (float)height : (float)height / (float)width;
  }

  public final float fillScale(final ImageSize rect) {
    final float xFactor = (float)rect.width / (float)width;
    final float yFactor = (float)rect.height / (float)height;
    // Taking the larger factor makes the image cover the whole rect, so one axis may overflow it.
    return Math.max(xFactor, yFactor);
  }

  /**
   * Returns the sample-size value (always an integer power of 2), such that when applied as a sampleSize
   * option to {@link android.graphics.BitmapFactory.Options#inSampleSize} will produce a bitmap whose
   * dimensions are as close to (but never less than) the frame specified as possible.
   */
  public final int sampleSize(final ImageSize frame) {
    int ret = 1;
    final int frameWidth = frame.width;
    final int frameHeight = frame.height;
    int imageWidth = width;
    int imageHeight = height;
    // Halving continues while the image still covers the frame on both axes.
    boolean halvable = frameWidth <= imageWidth && frameHeight <= imageHeight;
    while (halvable) {
      imageWidth /= 2;
      imageHeight /= 2;
      ret *= 2;
      halvable = frameWidth <= imageWidth && frameHeight <= imageHeight;
    }

    // Halving runs one step past the frame, so one step is undone here. For a 1000x800 image and a
    // 200x200 frame, the loop stops at ret = 8 (125x100), which gives 4 (250x200).
    return Math.max(1, ret / 2);
  }

  @Override
  public final Object clone() {
    return new ImageSize(width, height);
  }

}
