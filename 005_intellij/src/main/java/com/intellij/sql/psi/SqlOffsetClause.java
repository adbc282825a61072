package com.intellij.sql.psi;

/**
 * A offset clause.
 */
public interface SqlOffsetClause extends SqlClause {
}
