// Stand-in for the platform's Factory: makes a new value on each call.
package com.intellij.openapi.util;

@FunctionalInterface
public interface Factory<T> {
  T create();
}
