package com.intellij.sql.psi;

/**
 * A order by clause.
 */
public interface SqlOrderByClause extends SqlClause {
}
