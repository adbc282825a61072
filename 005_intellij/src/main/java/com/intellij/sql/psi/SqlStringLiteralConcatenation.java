package com.intellij.sql.psi;

/**
 * String literals written one after another, meaning their concatenation.
 */
public interface SqlStringLiteralConcatenation extends SqlLiteralExpression {
}
