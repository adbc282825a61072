// Stand-in for the platform's NotNullFunction: a Function whose result is never null.
package com.intellij.util;

@FunctionalInterface
public interface NotNullFunction<Param, Result> extends Function<Param, Result> {
}
