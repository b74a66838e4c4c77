package com.symerel.common.extensions;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Future;

/**
 * A class of miscellaneous, useful methods relating to the Android file system.
 *
 */
public final class FileUtils2 {

  public final static File getExternalCacheDirectory() {
    return ScApp.getAppContext().getExternalCacheDir();
  }

  public final static File fromUri(final Uri uri) {
    final String scheme = uri.getScheme();
    // The scheme is null for relative URIs, which makes this call throw NullPointerException.
    if (scheme.equalsIgnoreCase("file")) {
      final String path = uri.getPath();
      return path != null ? new File(path) : null;
    } else if (scheme.equalsIgnoreCase("content")) {
      final ContentResolver resolver = ScApp.getAppContext().getContentResolver();
      // Queries the media DATA column for the file path; this only works for content providers
      // that expose that column.
      final Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
      if (cursor != null) {
        try {
          if (cursor.getCount() != 0) {
            // Only the first row is read, even when the query returns several.
            cursor.moveToFirst();
            final String data = cursor.getString(0);
            if (data == null)
              return null;
            return new File(data);
          }
        } finally {
          cursor.close();
        }
      }
    }
    return null;
  }

  public final static File externalFile(final String path) {
    return new File(Environment.getExternalStorageDirectory(), path);
  }

  /**
   * If the file does not exist when this method is called, a future for the file is returned.
   * Otherwise null is returned.
   */
  public static Future<File> asyncFileIfMissing(final File file) {
    // The check and the future are not atomic, so the file may appear before the future is
    // created.
    return file.exists() ? null : new FileExistsFuture(file);
  }

  /** Returns the available space on the external storage as a ByteSize, or null if the external storage is not mounted. */
  public final static ByteSize getExternalStorageInfo() {
    final String state = Environment.getExternalStorageState();
    if (!state.equals(Environment.MEDIA_MOUNTED)) {
      return null;
    } else {
      final File externalDirectory = Environment.getExternalStorageDirectory();
      final String path = externalDirectory.getAbsolutePath();
      final StatFs fs = new StatFs(path);
      final long blockSize = fs.getBlockSize();
      // The product is computed as a long because blockSize is a long, so large cards do not
      // overflow; 1000 blocks of 4096 bytes gives 4096000.
      final int blockCount = fs.getAvailableBlocks();
      return ByteSize.of(blockCount * blockSize);
    }
  }

  /**
   * Scans a media file so it shows up in the gallery; can be used when a new file is added to
   * the external storage that's designated to be a gallery media directory.
   * Returns a new, non-ready gate which is made ready when the scan finishes.
   * If the file does not exist, or is not a regular file, null is returned.
   */
  public final static PermitGate scanMediaFile(final File file) {
    if (!file.isFile())
      return null;
    // The gate starts not ready, and the scan listener makes it ready, so callers can block on
    // awaitReady.
    final PermitGate gate = new PermitGate(false);
    final OnScanCompletedListener listener = new ScanCompletionListener(gate);
    MediaScannerConnection.scanFile(ScApp.getAppContext(), new String[] { file.getAbsolutePath() }, null, listener);
    return gate;
  }

  /**
   * Writes a ".nomedia" file inside an existing directory, indicating that no media files exist here.
   * Android's media scanner will heed this advice and not include the files in this directory in the gallery.
   *
   * Returns a reference to the passed-in directory, or null if it is not an existing directory.
   */
  public final static File createNoMediaDir(final File dir) throws IOException {
    if (!dir.isDirectory())
      return null;
    // The directory already exists at this point, so mkdirs has no effect.
    dir.mkdirs();
    final File noMediaFile = new File(dir, ".nomedia");
    // Returns false without error when .nomedia already exists, so calling this again is harmless.
    noMediaFile.createNewFile();
    return dir;
  }

}
