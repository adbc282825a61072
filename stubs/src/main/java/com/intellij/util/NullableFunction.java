// Stand-in for the platform's NullableFunction: a Function whose result is allowed to be null.
package com.intellij.util;

@FunctionalInterface
public interface NullableFunction<Param, Result> extends Function<Param, Result> {
}
