/*
 * String-literal pattern that fixes both type parameters itself, so it needs no Capture subclass.
 */
package com.intellij.sql.psi.patterns;

import com.intellij.sql.psi.SqlStringLiteralExpression;

/**
 * Pattern over string literals.
 */
public class SqlStringLiteralPattern extends SqlExpressionPattern<SqlStringLiteralExpression, SqlStringLiteralPattern> {
  public SqlStringLiteralPattern() {
    super(SqlStringLiteralExpression.class);
  }
}
