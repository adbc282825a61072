// Stand-in for the platform's AppExecutorUtil: thread pools of the application.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutorUtil {
  private AppExecutorUtil() { }

  private static final java.util.concurrent.ScheduledExecutorService ourScheduled = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread t = new Thread(r, "ApplicationImpl scheduled executor");
    t.setDaemon(true);
    return t;
  });

  /** The application's one scheduler of delayed tasks (a daemon thread). */
  public static java.util.concurrent.ScheduledExecutorService getAppScheduledExecutorService() { return ourScheduled; }

  /** A pool of at most maxThreads daemon threads. */
  public static ExecutorService createBoundedApplicationPoolExecutor(String name, int maxThreads) {
    return Executors.newFixedThreadPool(Math.max(1, maxThreads), r -> {
      Thread t = new Thread(r, name);
      t.setDaemon(true);
      return t;
    });
  }
}
