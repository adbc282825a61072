package com.intellij.sql.psi;

/**
 * A select into clause.
 */
public interface SqlSelectIntoClause extends SqlClause {
}
