package com.intellij.sql.psi;

/**
 * A else clause.
 */
public interface SqlElseClause extends SqlClause {
}
