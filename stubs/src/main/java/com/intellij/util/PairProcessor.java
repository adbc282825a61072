// Stand-in for the platform's PairProcessor: a processor of two values; false stops the walk.
package com.intellij.util;

@FunctionalInterface
public interface PairProcessor<S, T> {
  boolean process(S s, T t);

  static <S, T> PairProcessor<S, T> alwaysTrue() { return (s, t) -> true; }
}
