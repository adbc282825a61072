// Stand-in for the platform's RecursionManager: named guards against endless recursion.
package com.intellij.openapi.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RecursionManager {
  private static final Map<String, RecursionGuard<?>> GUARDS = new ConcurrentHashMap<>();
  private static final RecursionGuard<Object> DEFAULT = new RecursionGuard<>();

  private RecursionManager() {}

  @SuppressWarnings("unchecked")
  public static <Key> RecursionGuard<Key> createGuard(String id) {
    return (RecursionGuard<Key>)GUARDS.computeIfAbsent(id, i -> new RecursionGuard<>());
  }

  /**
   * memoize is ignored here; the platform's guard may cache results.
   */
  public static <T> T doPreventingRecursion(Object key, boolean memoize, Computable<T> computation) {
    return DEFAULT.doPreventingRecursion(key, memoize, computation);
  }
}
