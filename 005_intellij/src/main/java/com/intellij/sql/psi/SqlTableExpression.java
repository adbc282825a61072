package com.intellij.sql.psi;

/**
 * A table expression.
 */
public interface SqlTableExpression extends SqlExpression {
}
