package com.intellij.sql.psi;

/**
 * A result set expression.
 */
public interface SqlResultSetExpression extends SqlExpression {
}
