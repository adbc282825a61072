// Stand-in for the platform's Pointer: a way back to a value later.
package com.intellij.model;

public interface Pointer<T> {
  T dereference();

  /** A pointer that keeps [value] itself. */
  static <T> Pointer<T> hardPointer(T value) { return () -> value; }
}
