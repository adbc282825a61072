// Stand-in for the platform's Function: a function with the method name "fun".
package com.intellij.util;

@FunctionalInterface
public interface Function<Param, Result> {
  Result fun(Param param);
}
