// Stand-in for the platform's ConcurrencyUtil.
package com.intellij.util;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ConcurrencyUtil {
  private ConcurrencyUtil() { }

  /** An executor that runs each task in the thread that submits it. */
  /** An executor of one daemon thread of the given name. */
  public static ExecutorService newSingleThreadExecutor(String name) {
    return java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
      Thread t = new Thread(r, name);
      t.setDaemon(true);
      return t;
    });
  }

  /** The value the map already holds for the key, else the given one, which it then holds. */
  public static <K, V> V cacheOrGet(java.util.concurrent.ConcurrentMap<K, V> map, K key, V value) {
    V previous = map.putIfAbsent(key, value);
    return previous == null ? value : previous;
  }

  public static ExecutorService newSameThreadExecutorService() {
    return new AbstractExecutorService() {
      private volatile boolean shutdown;
      @Override public void shutdown() { shutdown = true; }
      @Override public List<Runnable> shutdownNow() { shutdown = true; return List.of(); }
      @Override public boolean isShutdown() { return shutdown; }
      @Override public boolean isTerminated() { return shutdown; }
      @Override public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
      @Override public void execute(Runnable command) { command.run(); }
    };
  }
}
