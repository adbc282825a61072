// Stand-in for the platform's ClassConditionKey: a class to find an object as.
package com.intellij.openapi.util;

public final class ClassConditionKey<T> {
  private final Class<T> aClass;

  private ClassConditionKey(Class<T> aClass) { this.aClass = aClass; }

  public static <T> ClassConditionKey<T> create(Class<T> aClass) { return new ClassConditionKey<>(aClass); }

  public boolean isInstance(Object o) { return aClass.isInstance(o); }

  public T cast(Object o) { return aClass.cast(o); }
}
