// Stand-in for the platform's StartUpMeasurer: the moment the IDE started (its process's start), in System.nanoTime's
// terms.
package com.intellij.diagnostic;

import java.lang.management.ManagementFactory;

public final class StartUpMeasurer {
  private static final long startTime =
    System.nanoTime() - (System.currentTimeMillis() - ManagementFactory.getRuntimeMXBean().getStartTime()) * 1_000_000L;

  private StartUpMeasurer() {}

  public static long getStartTime() { return startTime; }
}
