package com.symerel.common.extensions;

import android.os.FileObserver;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * This is an abstract super-class for dispatching file-system notifications for a given path (file).
 * One FileObserver is shared per directory and forwards events to the watcher registered for the
 * changed file.
 *
 * Subclasses must override {@link #onChange()} which specifies the action to occur when a file-system
 * change occurs on a watched path. By default, this method is not invoked unless {@link #enable()}
 * has been called.
 *
 */
abstract class FileWatcher {

  /*
   * Watchers are weakly referenced, keyed on the file/path that they are interested in, and observers
   * are weakly referenced, keyed on the directory they watch.
   */

  static HashMap<File, WeakReference<FileObserver>> observersByDir = new HashMap<File, WeakReference<FileObserver>>();
  /**
   * Only one watcher is kept per file, so a second watcher for the same file replaces the first.
   */
  static HashMap<File, WeakReference<FileWatcher>> watchersByFile = new HashMap<File, WeakReference<FileWatcher>>();

  int eventMask; // a bit-mask of file-system events to listen for (see Android's FileObserver for values and meanings)
  FileObserver observer; // makes the call-backs

  boolean enabled = false;

  public FileWatcher(final File file) {
    super();
    // The registration happens before eventMask and observer are assigned, so an event in this
    // window is dropped by the disabled check.
    watchersByFile.put(file, new WeakReference<FileWatcher>(this));
    eventMask = FileObserver.CREATE | FileObserver.MOVED_TO; // the defaults.
    observer = obtainObserver(file);
  }

  /** Called when a watched event occurs on the file while this watcher is enabled. */
  public abstract void onChange();

  /**
   * Synchronized so that two watchers in the same directory do not each create and start an
   * observer.
   */
  private static synchronized FileObserver obtainObserver(final File filePath) {
    // A path that does not exist yet is not a directory, so its parent is watched and files still
    // to be created can be detected.
    final File directory = filePath.isDirectory() ? filePath : filePath.getParentFile();
    final String path = directory.getAbsolutePath();
    WeakReference<FileObserver> existingObserverRef = observersByDir.get(directory);
    FileObserver ret = null;
    if (existingObserverRef != null) {
      // The observer is held only weakly here; it stays alive only while some watcher's observer
      // field refers to it.
      ret = existingObserverRef.get();
      if (ret != null)
        return ret;
    }
    // else:
    ret = new FileEventObserver(path, path);
    // Watching starts before the observer is registered in the map, and events arrive on the
    // FileObserver thread.
    ret.startWatching();
    observersByDir.put(directory, new WeakReference<FileObserver>(ret));
    return ret;
  }

  public final void disable() {
    enabled = false;
  }

  /** Enables events from this watcher's observer. */
  public final void enable() {
    enabled = true;
  }

}
