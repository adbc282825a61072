package com.intellij.sql.psi;

/**
 * A interval literal expression.
 */
public interface SqlIntervalLiteralExpression extends SqlLiteralExpression {
}
