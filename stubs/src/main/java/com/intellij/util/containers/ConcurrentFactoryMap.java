// Stand-in for the platform's ConcurrentFactoryMap: a thread-safe map that computes the value of a missing key on get.
package com.intellij.util.containers;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * get fills a missing key through computeIfAbsent on the backing map; other calls go straight to
 * that map, so containsKey and iteration see only entries already computed.
 */
public final class ConcurrentFactoryMap {
  private ConcurrentFactoryMap() {
  }

  /** Values are kept in the map {@code mapFactory} makes. */
  public static <K, V> ConcurrentMap<K, V> create(Function<? super K, ? extends V> computeValue, Supplier<? extends Map<K, V>> mapFactory) {
    Map<K, V> map = mapFactory.get();
    return new WeakMap<>(map, new java.util.AbstractMap<>() {
      @Override
      @SuppressWarnings("unchecked")
      public V get(Object key) {
        // A null result is not stored, so the next get for that key computes it again.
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
    });
  }

  public static <K, V> Map<K, V> createMap(Function<? super K, ? extends V> computeValue) {
    return create(computeValue, ConcurrentHashMap::new);
  }

  /** Keys are held weakly: an entry goes once nothing else holds its key. */
  public static <K, V> ConcurrentMap<K, V> createWeakMap(Function<? super K, ? extends V> computeValue) {
    Map<K, V> map = Collections.synchronizedMap(new WeakHashMap<>());
    return new WeakMap<>(map, create(computeValue, () -> map));
  }

  private static final class WeakMap<K, V> extends java.util.AbstractMap<K, V> implements ConcurrentMap<K, V> {
    private final Map<K, V> map;
    private final Map<K, V> view;

    WeakMap(Map<K, V> map, Map<K, V> view) { this.map = map; this.view = view; }

    @Override public V get(Object key) { return view.get(key); }
    @Override public V put(K key, V value) { return map.put(key, value); }
    @Override public V remove(Object key) { return map.remove(key); }
    @Override public boolean containsKey(Object key) { return map.containsKey(key); }
    @Override public java.util.Set<Entry<K, V>> entrySet() { return map.entrySet(); }
    @Override public V putIfAbsent(K key, V value) { return map.putIfAbsent(key, value); }
    @Override public boolean remove(Object key, Object value) { return map.remove(key, value); }
    @Override public boolean replace(K key, V oldValue, V newValue) { return map.replace(key, oldValue, newValue); }
    @Override public V replace(K key, V value) { return map.replace(key, value); }
  }
}
