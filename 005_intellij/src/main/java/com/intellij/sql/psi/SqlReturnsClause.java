package com.intellij.sql.psi;

/**
 * A returns clause.
 */
public interface SqlReturnsClause extends SqlClause {
}
