package com.intellij.sql.psi;

/**
 * A binary expression.
 */
public interface SqlBinaryExpression extends SqlExpression {
}
