package com.symerel.common.extensions;

import java.io.File;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future that completes when the file appears (is created or moved into place).
 */
final class FileExistsFuture implements Future<File> {

  private final File file;
  private final CountDownLatch done = new CountDownLatch(1);
  private volatile boolean cancelled = false;

  /**
   * Held strongly here, since FileWatcher only keeps a weak reference to its watchers.
   */
  private final FileWatcher watcher;

  FileExistsFuture(final File file) {
    this.file = file.getAbsoluteFile();
    watcher = new ExistsWatcher(this.file, done);
    watcher.enable();
    // The file may have appeared before the watcher was enabled.
    if (this.file.exists()) {
      finish();
    }
  }

  private void finish() {
    watcher.disable();
    done.countDown();
  }

  @Override
  public boolean cancel(final boolean mayInterruptIfRunning) {
    if (isDone()) {
      return false;
    }
    cancelled = true;
    finish();
    return true;
  }

  @Override
  public boolean isCancelled() {
    return cancelled;
  }

  @Override
  public boolean isDone() {
    return done.getCount() == 0;
  }

  @Override
  public File get() throws InterruptedException {
    done.await();
    return result();
  }

  @Override
  public File get(final long timeout, final TimeUnit unit)
      throws InterruptedException, TimeoutException {
    if (!done.await(timeout, unit)) {
      throw new TimeoutException();
    }
    return result();
  }

  private File result() {
    if (cancelled) {
      throw new CancellationException();
    }
    return file;
  }

  /**
   * Opens the latch when the watched file is created or moved into place.
   */
  private static final class ExistsWatcher extends FileWatcher {
    private final CountDownLatch done;

    ExistsWatcher(final File file, final CountDownLatch done) {
      super(file);
      this.done = done;
    }

    @Override
    public void onChange() {
      done.countDown();
    }
  }

}
