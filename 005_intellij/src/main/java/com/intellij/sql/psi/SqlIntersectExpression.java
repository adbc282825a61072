package com.intellij.sql.psi;

/**
 * A intersect expression.
 */
public interface SqlIntersectExpression extends SqlSetOperatorExpression {
}
