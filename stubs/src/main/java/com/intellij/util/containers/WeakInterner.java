// Stand-in for the platform's WeakInterner: an Interner under a HashingStrategy whose entries can be collected once unused.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.HashMap;

public class WeakInterner<T> extends Interner<T> {
  private final HashingStrategy<? super T> myStrategy;
  private final Map<Key<T>, WeakReference<T>> myMap = new HashMap<>();

  public WeakInterner(@NotNull HashingStrategy<? super T> strategy) {
    myStrategy = strategy;
  }

  @Override
  public synchronized @NotNull T intern(@NotNull T name) {
    Key<T> key = new Key<>(name, myStrategy);
    WeakReference<T> ref = myMap.get(key);
    T old = ref == null ? null : ref.get();
    if (old != null) return old;
    myMap.keySet().removeIf(k -> k.ref.get() == null);
    myMap.put(key, new WeakReference<>(name));
    return name;
  }

  /** Forgets every interned value. */
  public synchronized void clear() {
    myMap.clear();
  }

  private static final class Key<T> {
    final WeakReference<T> ref;
    final int hash;
    final HashingStrategy<? super T> strategy;

    Key(T value, HashingStrategy<? super T> strategy) {
      ref = new WeakReference<>(value);
      hash = strategy.hashCode(value);
      this.strategy = strategy;
    }

    @Override
    public int hashCode() {
      return hash;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof Key)) return false;
      T a = ref.get();
      @SuppressWarnings("unchecked") T b = ((Key<T>)o).ref.get();
      return a != null && b != null && strategy.equals(a, b);
    }
  }
}
