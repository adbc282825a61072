// Stand-in for the platform's Condition: a predicate.
package com.intellij.openapi.util;

@FunctionalInterface
public interface Condition<T> extends java.util.function.Predicate<T> {
  boolean value(T t);

  @Override default boolean test(T t) { return value(t); }
}
