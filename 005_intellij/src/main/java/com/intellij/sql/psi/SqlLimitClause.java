package com.intellij.sql.psi;

/**
 * A limit clause.
 */
public interface SqlLimitClause extends SqlClause {
}
