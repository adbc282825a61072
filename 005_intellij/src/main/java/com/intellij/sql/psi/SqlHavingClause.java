package com.intellij.sql.psi;

/**
 * A having clause.
 */
public interface SqlHavingClause extends SqlClause {
}
