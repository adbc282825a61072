// Stand-in for the platform's collection factory. The weak-value map here holds its values strongly: entries are
// only dropped with the map.
package com.intellij.util.containers;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class CollectionFactory {
  private CollectionFactory() { }

  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakValueMap() { return new ConcurrentHashMap<>(); }
}
