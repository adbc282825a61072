package com.intellij.sql.psi;

/**
 * A string literal expression.
 */
public interface SqlStringLiteralExpression extends SqlLiteralExpression {
  String getValue();
}
