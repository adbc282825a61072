// Stand-in for the platform's ConcurrentCollectionFactory: collections safe to use from several threads.
package com.intellij.concurrency;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class ConcurrentCollectionFactory {
  private ConcurrentCollectionFactory() { }

  /** A set that tells its elements apart by identity. */
  public static <T> Set<T> createConcurrentIdentitySet() {
    return Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));
  }
}
