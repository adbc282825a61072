package com.intellij.sql.psi;

/**
 * A where clause.
 */
public interface SqlWhereClause extends SqlClause {
}
