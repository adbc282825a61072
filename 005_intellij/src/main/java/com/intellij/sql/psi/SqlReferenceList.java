package com.intellij.sql.psi;

/**
 * A reference list.
 */
public interface SqlReferenceList extends SqlExpression {
}
