// Stand-in for the platform's Function: a function with the method name "fun" (a java.util.function.Function too).
package com.intellij.util;

@FunctionalInterface
public interface Function<Param, Result> extends java.util.function.Function<Param, Result> {
  Result fun(Param param);

  @Override default Result apply(Param param) { return fun(param); }

  /** A function from a type to itself. */
  @FunctionalInterface
  interface Mono<T> extends Function<T, T> { }
}
