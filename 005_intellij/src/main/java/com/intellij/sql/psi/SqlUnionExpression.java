package com.intellij.sql.psi;

/**
 * A union expression.
 */
public interface SqlUnionExpression extends SqlSetOperatorExpression {
}
