// Stand-in for the platform's InitialPatternCondition: the first test of a pattern, that an object is of its class.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

public abstract class InitialPatternCondition<T> {
  private final Class<T> myAcceptedClass;

  protected InitialPatternCondition(Class<T> aAcceptedClass) {
    myAcceptedClass = aAcceptedClass;
  }

  public boolean accepts(Object o, ProcessingContext context) { return myAcceptedClass.isInstance(o); }
}
