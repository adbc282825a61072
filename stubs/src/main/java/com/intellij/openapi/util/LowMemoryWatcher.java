// Stand-in for the platform's LowMemoryWatcher: runs its listener when a heap pool passes 90% of its maximum after a collection.
package com.intellij.openapi.util;

import javax.management.Notification;
import javax.management.NotificationEmitter;
import javax.management.NotificationListener;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryNotificationInfo;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;

public final class LowMemoryWatcher {
  public enum LowMemoryWatcherType { ALWAYS, ONLY_AFTER_GC }

  private final NotificationListener myListener;

  private LowMemoryWatcher(Runnable runnable) {
    myListener = (Notification n, Object handback) -> {
      if (MemoryNotificationInfo.MEMORY_COLLECTION_THRESHOLD_EXCEEDED.equals(n.getType())) runnable.run();
    };
    for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
      long max = pool.getUsage().getMax();
      if (pool.getType() == MemoryType.HEAP && pool.isCollectionUsageThresholdSupported() && max > 0) {
        pool.setCollectionUsageThreshold(max / 10 * 9);
      }
    }
    ((NotificationEmitter)ManagementFactory.getMemoryMXBean()).addNotificationListener(myListener, null, null);
  }

  /**
   * The type is ignored here, so every watcher fires only on collection-threshold notices; the
   * platform treats ALWAYS and ONLY_AFTER_GC differently.
   */
  public static LowMemoryWatcher register(Runnable runnable, LowMemoryWatcherType type) {
    return new LowMemoryWatcher(runnable);
  }

  public void stop() {
    try {
      ((NotificationEmitter)ManagementFactory.getMemoryMXBean()).removeNotificationListener(myListener);
    }
    catch (javax.management.ListenerNotFoundException ignored) {
    }
  }
}
