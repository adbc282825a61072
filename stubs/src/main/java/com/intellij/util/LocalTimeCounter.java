// Stand-in for the platform's LocalTimeCounter: modification stamps, each call a number above every earlier one.
package com.intellij.util;

import java.util.concurrent.atomic.AtomicLong;

public final class LocalTimeCounter {
  private static final AtomicLong ourCounter = new AtomicLong();

  public static long currentTime() {
    return ourCounter.incrementAndGet();
  }
}
