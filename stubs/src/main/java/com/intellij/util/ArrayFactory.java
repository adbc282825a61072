// Stand-in for the platform's ArrayFactory: creates arrays of a given element type.
package com.intellij.util;

@FunctionalInterface
public interface ArrayFactory<T> {
  T[] create(int count);
}
