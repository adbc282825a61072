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
}
