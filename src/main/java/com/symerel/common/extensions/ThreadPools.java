package com.symerel.common.extensions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {

  /** A new fixed thread pool of four threads is created. */
  public static ExecutorService newThreadPool() {
    // The pool is fixed at four threads, so any further tasks wait in its queue.
    final ExecutorService ret = Executors.newFixedThreadPool(4); // TODO: this is a bit unambitious
    assert ret != null;
    return ret;
  }

}
