// Stand-in for the platform's NotNullProducer.
package com.intellij.util;

public interface NotNullProducer<T> {
  T produce();
}
