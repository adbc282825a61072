package com.intellij.sql.psi;

/**
 * A when clause.
 */
public interface SqlWhenClause extends SqlClause {
}
