package com.symerel.common.extensions;

import java.util.concurrent.Semaphore;

/**
 * A concurrent data-structure that maintains a permit, and lets threads wait for it
 * when the gate isn't ready.
 * 
 * <p> In essence we block for the state changing to a "ready" state. Once ready, a subsequent call
 * to {@link #awaitReady()} returns without blocking until the gate is set not ready again.
 * 
 * <p> No simple "ready"/"not-ready" accessor method is offered.
 * 
 */
public final class PermitGate {

  // holds at most one permit, present while the gate is ready
  private final Semaphore permits;

  public PermitGate(final boolean initiallyReady) {
    permits = new Semaphore(initiallyReady ? 1 : 0);
  }

  /**
   * If the gate is not ready, this operation will block until the gate is available.
   * Once the gate is available, this function will return immediately. The gate
   * remains available until it is set not ready. If interrupted while waiting, this
   * returns without making the gate available.
   */
  public final void awaitReady() {
    try {
      // Waiting takes the permit so the thread blocks until the gate is ready.
      permits.acquire();
    } catch (InterruptedException e) {
      // we just return instead, keeping the interrupt status
      Thread.currentThread().interrupt();
      return;
    }
    // Returning the permit right away keeps the gate ready for other waiters.
    permits.release(); // put the permit back; no first-come first-served guarantee is made
  }

  /**
   * Synchronized so that two concurrent setReady(true) calls cannot both see zero permits and
   * release two.
   */
  public final synchronized void setReady(final boolean ready) {
    if (ready)
      if (permits.availablePermits() == 0)
        permits.release();
      else
        ; // noop: we already have a permit
    else
      permits.drainPermits();
  }

}
