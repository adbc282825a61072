// Stand-in for the platform's Couple: a pair of two values of one type.
package com.intellij.openapi.util;

public final class Couple<T> extends Pair<T, T> {
  public Couple(T first, T second) { super(first, second); }

  private static final Couple<?> EMPTY = new Couple<>(null, null);

  /** The couple of two nulls. */
  @SuppressWarnings("unchecked")
  public static <T> Couple<T> getEmpty() { return (Couple<T>)EMPTY; }

  public static <T> Couple<T> of(T first, T second) { return new Couple<>(first, second); }
}
