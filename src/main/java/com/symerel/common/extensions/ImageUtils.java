package com.symerel.common.extensions;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Convenience extension methods/functions relating to bitmaps and images.
 * 
 * These include:
 * <pre>
 * decodeResource - decode a resource id into a bitmap (with no options needed)
 * decodeResourceWithOptions - decode a resource id into a bitmap, with options supplied
 * saveBitmap - convenience method to write a bitmap to a File, with sensible error-handling
 * </pre>
 * 
 *
 */
public final class ImageUtils {

  public static final Bitmap decodeResource(int id) {
    return BitmapFactory.decodeResource(ScApp.getAppContext().getResources(), id);
  }

  public static final Bitmap decodeResourceWithOptions(int id, Options opts) {
    return BitmapFactory.decodeResource(ScApp.getAppContext().getResources(), id, opts);
  }

  /**
   * Writes a bitmap out to a file with the given format, and parent directories created as necessary.
   * 
   * The file itself may be new or already exist and be overwritten.
   */
  public static final File saveBitmap(final Bitmap bm, final File file, final CompressFormat format) throws WrappedException {
    // A bare file name with no parent directory gives null here, and the exists check then throws
    // NullPointerException.
    final File parentDir = file.getParentFile();
    if (!parentDir.exists())
      parentDir.mkdirs();
    try {
      // FileNotFoundException here means the file could not be opened even after the parent was
      // created, and it is reported to the caller as WrappedException.
      final FileOutputStream fos = new FileOutputStream(file);
      // The compress result is ignored, so a failed encode still returns the file.
      bm.compress(format, 100, fos); // 100 -> 100% for jpg, ignored for png.
      // If compress throws, this close is skipped and the stream stays open.
      fos.close();
    } catch (final FileNotFoundException e) {
      throw new WrappedException(e);
    } catch (final IOException e) {
      throw new WrappedException(e);
    }
    return file;
  }

}
