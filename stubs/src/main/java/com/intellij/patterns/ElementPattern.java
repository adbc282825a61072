// Stand-in for the platform's ElementPattern: a test whether an object is of a kind, with the conditions it was built from.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

public interface ElementPattern<T> {
  boolean accepts(Object o);

  boolean accepts(Object o, ProcessingContext context);

  ElementPatternCondition<T> getCondition();
}
