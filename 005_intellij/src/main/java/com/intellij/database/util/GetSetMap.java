/*
 * Builds a whole map from three operations that a subclass supplies: get, put and keySet.
 * Membership and size ask the key set, and removal writes null through put. Entries come from the
 * key set's iterator, with each value read by get, so the map state lives wholly in the subclass.
 */
package com.intellij.database.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A map given by its reads, writes and keys: {@link #get}, {@link #put} and {@link #keySet}; its entries, size,
 * membership and removal follow from those three.
 */
public abstract class GetSetMap<K, V> extends AbstractMap<K, V> {
  @Override
  public abstract V get(Object key);

  @Override
  public abstract V put(K key, V value);

  @Override
  public abstract @NotNull Set<K> keySet();

  @Override
  public boolean containsKey(Object key) {
    return keySet().contains(key);
  }

  @Override
  public V remove(Object key) {
    // Only a present key is written, so removing an absent key calls no put and returns null.
    if (!containsKey(key)) return null;
    @SuppressWarnings("unchecked") K k = (K)key;
    return put(k, null);
  }

  @Override
  public int size() {
    return keySet().size();
  }

  @Override
  public @NotNull Set<Entry<K, V>> entrySet() {
    return new AbstractSet<>() {
      @Override
      public @NotNull Iterator<Entry<K, V>> iterator() {
        Iterator<K> keys = keySet().iterator();
        return new Iterator<>() {
          @Override
          public boolean hasNext() {
            return keys.hasNext();
          }

          @Override
          public Entry<K, V> next() {
            K key = keys.next();
            // The value is read once, when the entry is made; later writes to the map don't change
            // it.
            return new SimpleEntry<>(key, get(key)) {
              @Override
              public V setValue(V value) {
                super.setValue(value);
                // Also writes the value through to the map; the result is whatever put returns.
                return put(key, value);
              }
            };
          }
        };
      }

      @Override
      public int size() {
        return GetSetMap.this.size();
      }
    };
  }
}
