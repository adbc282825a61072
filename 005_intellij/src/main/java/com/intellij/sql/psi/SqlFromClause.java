package com.intellij.sql.psi;

/**
 * A from clause.
 */
public interface SqlFromClause extends SqlClause {
}
