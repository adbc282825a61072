package com.intellij.sql.psi;

/**
 * A boolean literal expression.
 */
public interface SqlBooleanLiteralExpression extends SqlLiteralExpression {
  boolean isTrue();
  boolean isFalse();
}
