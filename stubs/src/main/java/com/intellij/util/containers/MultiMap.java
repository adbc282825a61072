// Stand-in for the platform's MultiMap: a map from each key to a collection of values.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap;
  private final Supplier<Collection<V>> myCollectionFactory;

  public MultiMap() {
    this(new HashMap<>());
  }

  /** Over the given map (its keys may be of a narrower type, as a sorted map's comparator asks). */
  @SuppressWarnings("unchecked")
  public MultiMap(Map<? extends K, ? extends Collection<V>> map) {
    this((Map<K, Collection<V>>)map, ArrayList::new);
  }

  private MultiMap(Map<K, Collection<V>> map, Supplier<Collection<V>> collectionFactory) {
    myMap = map;
    myCollectionFactory = collectionFactory;
  }

  public static <K, V> MultiMap<K, V> create() {
    return new MultiMap<>();
  }

  /** Keys in the order they were first put. */
  public static <K, V> MultiMap<K, V> createLinked() {
    return new MultiMap<>(new LinkedHashMap<>());
  }

  /** Each value once per key. */
  public static <K, V> MultiMap<K, V> createSet() {
    return new MultiMap<>(new HashMap<>(), java.util.HashSet::new);
  }

  /** Keys in the order they were first put, each value once per key, in the order it was put. */
  public static <K, V> MultiMap<K, V> createLinkedSet() {
    return new MultiMap<>(new LinkedHashMap<>(), LinkedHashSet::new);
  }

  public void putValue(K key, V value) {
    getModifiable(key).add(value);
  }

  public void putValues(K key, Collection<? extends V> values) {
    getModifiable(key).addAll(values);
  }

  /** The values of {@code key}; empty when it has none. */
  public Collection<V> get(K key) {
    Collection<V> values = myMap.get(key);
    return values == null ? Collections.emptyList() : values;
  }

  /** The values of {@code key}, which the caller may change; created when it has none. */
  public Collection<V> getModifiable(K key) {
    return myMap.computeIfAbsent(key, k -> createCollection());
  }

  /** A new collection for the values of one key; a subclass may choose its kind. */
  protected Collection<V> createCollection() {
    return myCollectionFactory.get();
  }

  public boolean containsKey(K key) {
    return myMap.containsKey(key);
  }

  public Set<K> keySet() {
    return myMap.keySet();
  }

  /** All values of all keys. */
  public Collection<V> values() {
    Collection<V> result = new ArrayList<>();
    for (Collection<V> values : myMap.values()) result.addAll(values);
    return result;
  }

  public Set<Map.Entry<K, Collection<V>>> entrySet() {
    return myMap.entrySet();
  }

  public Collection<V> remove(K key) {
    return myMap.remove(key);
  }

  /** Removes one value of {@code key}; the key goes when it has no values left. */
  public boolean remove(K key, V value) {
    Collection<V> values = myMap.get(key);
    if (values == null || !values.remove(value)) return false;
    if (values.isEmpty()) myMap.remove(key);
    return true;
  }

  /** The number of keys. */
  public int size() {
    return myMap.size();
  }

  public boolean isEmpty() {
    return myMap.isEmpty();
  }

  public void clear() {
    myMap.clear();
  }

  @Override
  public String toString() {
    return myMap.toString();
  }
}
