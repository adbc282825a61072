// Stand-in for the platform's Semaphore: a counter that down raises and up lowers; waiting ends at zero.
package com.intellij.util.concurrency;

public final class Semaphore {
  private int myPermits;

  public synchronized void down() { myPermits++; }

  public synchronized void up() {
    if (myPermits > 0 && --myPermits == 0) notifyAll();
  }

  public synchronized void waitForUnsafe() throws InterruptedException {
    while (myPermits > 0) wait();
  }
}
