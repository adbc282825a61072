// Stand-in for the platform's Computable: a value computed on request.
package com.intellij.openapi.util;

public interface Computable<T> {
  T compute();
}
