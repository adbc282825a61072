/*
 * Matches SQL function call expressions as a pattern whose chained conditions keep returning the
 * concrete pattern subclass.
 */
package com.intellij.sql.psi.patterns;

import com.intellij.sql.psi.SqlFunctionCallExpression;

/**
 * Pattern over function calls.
 */
public class SqlFunctionCallPattern<T extends SqlFunctionCallExpression, Self extends SqlFunctionCallPattern<T, Self>>
  extends SqlExpressionPattern<T, Self> {
  protected SqlFunctionCallPattern(Class<T> aClass) {
    super(aClass);
  }

  /**
   * Closes the Self parameter with itself, giving a concrete pattern that can be built for a given
   * function call class.
   */
  public static class Capture<T extends SqlFunctionCallExpression> extends SqlFunctionCallPattern<T, Capture<T>> {
    public Capture(Class<T> aClass) {
      super(aClass);
    }
  }
}
