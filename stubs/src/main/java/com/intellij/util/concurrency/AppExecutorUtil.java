// Stand-in for the platform's AppExecutorUtil: thread pools of the application.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class AppExecutorUtil {
  private static final ScheduledExecutorService SCHEDULED = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread t = new Thread(r, "ApplicationScheduledExecutor");
    t.setDaemon(true);
    return t;
  });

  private AppExecutorUtil() { }

  /** The application's one scheduler (daemon thread). */
  public static ScheduledExecutorService getAppScheduledExecutorService() { return SCHEDULED; }

  /** A pool of at most maxThreads daemon threads. */
  public static ExecutorService createBoundedApplicationPoolExecutor(String name, int maxThreads) {
    return Executors.newFixedThreadPool(Math.max(1, maxThreads), r -> {
      Thread t = new Thread(r, name);
      t.setDaemon(true);
      return t;
    });
  }
}
