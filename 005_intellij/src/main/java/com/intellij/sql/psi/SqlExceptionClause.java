package com.intellij.sql.psi;

/**
 * A exception clause.
 */
public interface SqlExceptionClause extends SqlClause {
}
