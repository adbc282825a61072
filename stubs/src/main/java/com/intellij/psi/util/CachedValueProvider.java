// Stand-in for the platform's CachedValueProvider: computes a value with the things it depends on.
package com.intellij.psi.util;

import java.util.Arrays;
import java.util.Collection;

@FunctionalInterface
public interface CachedValueProvider<T> {
  Result<T> compute();

  class Result<T> {
    private final T value;
    private final Object[] dependencies;

    /**
     * Takes any number of dependencies, none included; the platform's Result logs an error when
     * given none.
     */
    public Result(T value, Object... dependencies) {
      this.value = value;
      this.dependencies = dependencies;
    }

    public static <T> Result<T> create(T value, Object... dependencies) { return new Result<>(value, dependencies); }

    public static <T> Result<T> create(T value, Collection<?> dependencies) { return new Result<>(value, dependencies.toArray()); }

    public T getValue() { return value; }

    public Object[] getDependencyItems() { return Arrays.copyOf(dependencies, dependencies.length); }
  }
}
