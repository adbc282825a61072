// Stand-in for the platform's UnorderedPair: two values whose order does not count in equality.
package com.intellij.openapi.util;

import java.util.Objects;

public final class UnorderedPair<T> {
  public final T first;
  public final T second;

  public UnorderedPair(T first, T second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof UnorderedPair<?> p)) return false;
    return Objects.equals(first, p.first) && Objects.equals(second, p.second) ||
           Objects.equals(first, p.second) && Objects.equals(second, p.first);
  }

  @Override
  public int hashCode() { return Objects.hashCode(first) + Objects.hashCode(second); }
}
