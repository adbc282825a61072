package com.intellij.sql.psi;

/**
 * A then clause.
 */
public interface SqlThenClause extends SqlClause {
}
