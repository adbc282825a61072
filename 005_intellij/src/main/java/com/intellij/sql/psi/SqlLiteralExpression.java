package com.intellij.sql.psi;

/**
 * A literal expression.
 */
public interface SqlLiteralExpression extends SqlExpression {
}
