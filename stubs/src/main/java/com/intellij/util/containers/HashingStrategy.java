// Stand-in for the platform's HashingStrategy: custom equality and hash for collections.
package com.intellij.util.containers;

public interface HashingStrategy<T> {
  int hashCode(T object);

  boolean equals(T o1, T o2);
}
