package com.intellij.sql.psi;

/**
 * A special literal expression.
 */
public interface SqlSpecialLiteralExpression extends SqlLiteralExpression {
  boolean isNull();
}
