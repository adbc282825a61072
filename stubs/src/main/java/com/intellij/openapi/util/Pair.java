// Stand-in for the platform's Pair: an immutable pair with public fields.
package com.intellij.openapi.util;

import java.util.Objects;

public class Pair<A, B> {
  public final A first;
  public final B second;

  public Pair(A first, B second) { this.first = first; this.second = second; }

  public static <A, B> Pair<A, B> create(A first, B second) { return new Pair<>(first, second); }
  public static <A, B> Pair<A, B> pair(A first, B second) { return new Pair<>(first, second); }
  public final A getFirst() { return first; }
  public final B getSecond() { return second; }
  public final A component1() { return first; }
  public final B component2() { return second; }
  public static <T> T getFirst(Pair<T, ?> pair) { return pair == null ? null : pair.first; }
  public static <T> T getSecond(Pair<?, T> pair) { return pair == null ? null : pair.second; }

  /**
   * Subclasses count here, so a Couple can equal a Pair; the platform's Pair requires equal
   * classes.
   */
  @Override public boolean equals(Object o) { return o instanceof Pair<?, ?> p && Objects.equals(first, p.first) && Objects.equals(second, p.second); }
  @Override public int hashCode() { return Objects.hash(first, second); }
  @Override public String toString() { return "<" + first + "," + second + ">"; }
}
