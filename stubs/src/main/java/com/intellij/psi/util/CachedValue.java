// Stand-in for the platform's CachedValue: a value computed by its provider.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();
}
