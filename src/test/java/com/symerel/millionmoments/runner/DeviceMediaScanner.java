/*
 * Replaces MediaScannerConnection.scanFile. Each path that is an existing .jpg, .jpeg or .png
 * file, in any case, gets its uri from MediaStore.scanFile. The listener, if any, then hears of
 * every path, with null for skipped ones.
 */
package com.symerel.millionmoments.runner;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The phone's media scanner: scanned files get their media store rows, then the listener hears of each. */
@Implements(MediaScannerConnection.class)
public class DeviceMediaScanner {
  @Implementation
  protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
      MediaScannerConnection.OnScanCompletedListener callback) {
    for (String path : paths) {
      Uri uri = null;
      if (new File(path).isFile() && path.matches("(?i).*\\.(jpe?g|png)$")) {
        uri = MediaStore.scanFile(context.getContentResolver(), new File(path));
      }
      Uri scanned = uri;
      if (callback != null) {
        // Posted to the main looper rather than called directly, so the listener runs only when
        // that looper next runs.
        new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, scanned));
      }
    }
  }
}
