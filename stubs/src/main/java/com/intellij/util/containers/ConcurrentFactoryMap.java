// Stand-in for the platform's ConcurrentFactoryMap: a thread-safe map that computes the value of a missing key on get.
package com.intellij.util.containers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

public final class ConcurrentFactoryMap {
  private ConcurrentFactoryMap() {
  }

  /** Values are kept in the map {@code mapFactory} makes. */
  public static <K, V> Map<K, V> create(Function<? super K, ? extends V> computeValue, Supplier<? extends Map<K, V>> mapFactory) {
    Map<K, V> map = mapFactory.get();
    return new java.util.AbstractMap<>() {
      @Override
      @SuppressWarnings("unchecked")
      public V get(Object key) {
        return map.computeIfAbsent((K)key, computeValue);
      }

      @Override
      public V put(K key, V value) {
        return map.put(key, value);
      }

      @Override
      public V remove(Object key) {
        return map.remove(key);
      }

      @Override
      public boolean containsKey(Object key) {
        return map.containsKey(key);
      }

      @Override
      public java.util.Set<Entry<K, V>> entrySet() {
        return map.entrySet();
      }
    };
  }

  public static <K, V> Map<K, V> createMap(Function<? super K, ? extends V> computeValue) {
    return create(computeValue, ConcurrentHashMap::new);
  }
}
