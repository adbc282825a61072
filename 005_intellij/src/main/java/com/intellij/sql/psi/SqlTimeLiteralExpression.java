package com.intellij.sql.psi;

/**
 * A time literal expression.
 */
public interface SqlTimeLiteralExpression extends SqlLiteralExpression {
}
