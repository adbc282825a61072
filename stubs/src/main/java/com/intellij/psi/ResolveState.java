// Stand-in for the platform's ResolveState: an immutable map of keyed values handed along a resolve walk.
package com.intellij.psi;

import com.intellij.openapi.util.Key;

import java.util.HashMap;
import java.util.Map;

public final class ResolveState {
  private static final ResolveState INITIAL = new ResolveState(Map.of());
  private final Map<Key<?>, Object> values;

  private ResolveState(Map<Key<?>, Object> values) { this.values = values; }

  public static ResolveState initial() { return INITIAL; }

  /** A new state with the value under the key; this one is left as it is. */
  public <T> ResolveState put(Key<T> key, T value) {
    Map<Key<?>, Object> copy = new HashMap<>(values);
    copy.put(key, value);
    return new ResolveState(copy);
  }

  @SuppressWarnings("unchecked")
  public <T> T get(Key<T> key) { return (T)values.get(key); }
}
