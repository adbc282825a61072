// Stand-in for the platform's FactoryMap: a map that computes the value of a missing key on get.
package com.intellij.util.containers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class FactoryMap {
  private FactoryMap() {
  }

  public static <K, V> Map<K, V> create(Function<? super K, ? extends V> computeValue) {
    return new HashMap<>() {
      @Override
      @SuppressWarnings("unchecked")
      public V get(Object key) {
        V value = super.get(key);
        if (value == null && !containsKey(key)) {
          value = computeValue.apply((K)key);
          put((K)key, value);
        }
        return value;
      }
    };
  }

  public static <K, V> Map<K, V> createMap(Function<? super K, ? extends V> computeValue) {
    return create(computeValue);
  }

  /** As {@link #create}, over the map that {@code mapFactory} makes (a sorted one keeps its keys in order). */
  public static <K, V> Map<K, V> createMap(Function<? super K, ? extends V> computeValue, java.util.function.Supplier<? extends Map<K, V>> mapFactory) {
    Map<K, V> map = mapFactory.get();
    return new java.util.AbstractMap<>() {
      @Override
      @SuppressWarnings("unchecked")
      public V get(Object key) {
        V value = map.get(key);
        if (value == null && !map.containsKey(key)) {
          value = computeValue.apply((K)key);
          map.put((K)key, value);
        }
        return value;
      }

      @Override
      public V put(K key, V value) {
        return map.put(key, value);
      }

      @Override
      public java.util.Set<Entry<K, V>> entrySet() {
        return map.entrySet();
      }
    };
  }
}
