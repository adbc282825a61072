// Stand-in for the platform's collection factory. The weak and soft maps here hold their keys and values strongly: entries
// are only dropped with the map.
package com.intellij.util.containers;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class CollectionFactory {
  public static <K, V> java.util.Map<K, V> createSmallMemoryFootprintMap() { return new java.util.HashMap<>(); }

  /** A map whose keys are equal and hashed as the strategy says. */
  public static <K, V> java.util.Map<K, V> createCustomHashingStrategyMap(HashingStrategy<? super K> strategy) {
    return new it.unimi.dsi.fastutil.objects.Object2ObjectOpenCustomHashMap<>(new it.unimi.dsi.fastutil.Hash.Strategy<K>() {
      @Override
      public int hashCode(K o) { return o == null ? 0 : strategy.hashCode(o); }

      @Override
      public boolean equals(K a, K b) { return a == b || a != null && b != null && strategy.equals(a, b); }
    });
  }

  /** Frees the spare room of a map that no longer grows; the plain maps here keep none worth freeing. */
  public static <K, V> void trimMap(java.util.Map<K, V> map) { }

  public static <T> void trimSet(java.util.Set<T> set) { }

  private CollectionFactory() { }

  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakValueMap() { return new ConcurrentHashMap<>(); }

  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakKeyWeakValueMap() { return new ConcurrentHashMap<>(); }

  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakKeySoftValueMap() { return new ConcurrentHashMap<>(); }

  public static <K, V> ConcurrentMap<K, V> createConcurrentSoftValueMap() { return new ConcurrentHashMap<>(); }

  public static <K, V> java.util.Map<K, V> createSoftKeySoftValueMap() { return new java.util.HashMap<>(); }

  /** A map whose string keys match in any case. */
  public static <K extends String, V> java.util.Map<K, V> createCaseInsensitiveStringMap() { return new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER); }

  public static java.util.Set<String> createCaseInsensitiveStringSet(java.util.Collection<String> strings) {
    java.util.Set<String> set = new java.util.TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    set.addAll(strings);
    return set;
  }

  /** An empty set whose strings match in any case. */
  public static java.util.Set<String> createCaseInsensitiveStringSet() { return new java.util.TreeSet<>(String.CASE_INSENSITIVE_ORDER); }
}
