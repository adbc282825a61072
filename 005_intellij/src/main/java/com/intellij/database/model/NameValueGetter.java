package com.intellij.database.model;

import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the stored properties of an element by name, as the model's importers do.
 */
public interface NameValueGetter<T> {
  @Nullable T get(@NotNull String name);

  /** Whether any property's name starts with the given prefix. */
  boolean hasSubNames(@NotNull String prefix);

  /**
   * The properties of a map.
   */
  class FromMap<T> implements NameValueGetter<T> {
    private final Map<String, T> myMap;

    public FromMap(@NotNull Map<String, T> map) {
      myMap = map;
    }

    @Override
    public @Nullable T get(@NotNull String name) {
      return myMap.get(name);
    }

    @Override
    public boolean hasSubNames(@NotNull String prefix) {
      for (String name : myMap.keySet()) {
        if (name.startsWith(prefix)) return true;
      }
      return false;
    }
  }

  /**
   * The properties of another getter, each name mapped before it is read there.
   */
  abstract class MapName<T> implements NameValueGetter<T> {
    private final NameValueGetter<T> myDelegate;

    protected MapName(@NotNull NameValueGetter<T> delegate) {
      myDelegate = delegate;
    }

    protected abstract @NotNull String map(@NotNull String name);

    @Override
    public @Nullable T get(@NotNull String name) {
      return myDelegate.get(map(name));
    }

    @Override
    public boolean hasSubNames(@NotNull String prefix) {
      return myDelegate.hasSubNames(map(prefix));
    }
  }
}
