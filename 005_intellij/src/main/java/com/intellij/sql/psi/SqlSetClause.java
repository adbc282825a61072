package com.intellij.sql.psi;

/**
 * A set clause.
 */
public interface SqlSetClause extends SqlClause {
}
