package com.intellij.sql.psi;

/**
 * A expression list.
 */
public interface SqlExpressionList extends SqlExpression {
}
