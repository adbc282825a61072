package com.intellij.sql.psi;

/**
 * A set operation between two queries: UNION, INTERSECT, EXCEPT or MINUS.
 */
public interface SqlSetOperatorExpression extends SqlBinaryExpression {
}
