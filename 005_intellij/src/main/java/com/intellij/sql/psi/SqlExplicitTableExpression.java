package com.intellij.sql.psi;

/**
 * A explicit table expression.
 */
public interface SqlExplicitTableExpression extends SqlExpression {
}
