package com.intellij.sql.psi;

/**
 * A with cycle clause.
 */
public interface SqlWithCycleClause extends SqlClause {
}
