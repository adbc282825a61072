// Stand-in for the platform's ID: the name of a file-based index, one instance a name.
package com.intellij.util.indexing;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ID<K, V> {
  private static final Map<String, ID<?, ?>> ourIds = new ConcurrentHashMap<>();
  private final String myName;

  private ID(String name) { myName = name; }

  @SuppressWarnings("unchecked")
  public static <K, V> ID<K, V> create(String name) {
    return (ID<K, V>)ourIds.computeIfAbsent(name, ID::new);
  }

  public String getName() { return myName; }

  @Override
  public String toString() { return myName; }
}
