package com.intellij.sql.psi;

/**
 * A join expression.
 */
public interface SqlJoinExpression extends SqlBinaryExpression {
}
