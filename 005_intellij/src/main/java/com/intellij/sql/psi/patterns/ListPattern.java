package com.intellij.sql.psi.patterns;

import com.intellij.patterns.ObjectPattern;

import java.util.List;

/**
 * Pattern over lists, such as the expressions of an argument list.
 */
public class ListPattern<T extends List<?>, Self extends ListPattern<T, Self>> extends ObjectPattern<T, Self> {
  protected ListPattern(Class<T> aClass) {
    super(aClass);
  }

  /**
   * Concrete type that closes the Self parameter; the class is a raw list class, as a generic type has none.
   */
  public static class Capture<T extends List<?>> extends ListPattern<T, Capture<T>> {
    @SuppressWarnings("unchecked")
    public Capture(Class<?> aClass) {
      super((Class<T>)aClass);
    }
  }
}
