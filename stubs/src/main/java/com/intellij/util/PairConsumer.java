// Stand-in for the platform's PairConsumer: a consumer of two values.
package com.intellij.util;

@FunctionalInterface
public interface PairConsumer<S, T> extends java.util.function.BiConsumer<S, T> {
  void consume(S s, T t);

  @Override
  default void accept(S s, T t) {
    consume(s, t);
  }
}
