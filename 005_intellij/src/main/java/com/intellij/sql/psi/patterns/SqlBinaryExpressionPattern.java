/*
 * Matches SQL binary expressions as a pattern whose chained conditions keep returning the concrete
 * pattern subclass.
 */
package com.intellij.sql.psi.patterns;

import com.intellij.sql.psi.SqlBinaryExpression;

/**
 * Pattern over binary expressions.
 */
public class SqlBinaryExpressionPattern<T extends SqlBinaryExpression, Self extends SqlBinaryExpressionPattern<T, Self>>
  extends SqlExpressionPattern<T, Self> {
  protected SqlBinaryExpressionPattern(Class<T> aClass) {
    super(aClass);
  }

  /**
   * Closes the Self parameter with itself, giving a concrete pattern that can be built for a given
   * binary expression class.
   */
  public static class Capture<T extends SqlBinaryExpression> extends SqlBinaryExpressionPattern<T, Capture<T>> {
    public Capture(Class<T> aClass) {
      super(aClass);
    }
  }
}
