package com.symerel.common.extensions;

import android.os.FileObserver;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Directory observer that forwards events to the FileWatcher registered for the changed file.
 * 
 *
 */
final class FileEventObserver extends FileObserver {

  private final String path;

  /**
   * The observer path and trigger path potentially need not match but in practice always do.
   */
  FileEventObserver(final String observerPath, final String path) {
    super(observerPath);
    this.path = path;
  }

  @Override
  public final void onEvent(int event, final String filename) {
    if (filename == null)
      return;
    // The path and name are joined so the result matches the File keys the watchers were
    // registered under.
    final File triggeredFile = new File(path, filename); // will be an absolute path.
    final WeakReference<FileWatcher> watcherRef = FileWatcher.watchersByFile.get(triggeredFile);
    if (watcherRef == null)
      return;
    final FileWatcher watcher = watcherRef.get();
    // The event must share at least one bit with the mask; with the default CREATE | MOVED_TO
    // mask, a MODIFY event is ignored.
    if (watcher == null || !watcher.enabled || (watcher.eventMask & event) == 0)
      return;
    watcher.onChange();
  }

}
