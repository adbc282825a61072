// Stand-in for the platform's PairConsumer: a consumer of two values.
package com.intellij.util;

@FunctionalInterface
public interface PairConsumer<S, T> {
  void consume(S s, T t);
}
