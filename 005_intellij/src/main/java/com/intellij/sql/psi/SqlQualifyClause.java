package com.intellij.sql.psi;

/**
 * QUALIFY and its condition on the result of window functions.
 */
public interface SqlQualifyClause extends SqlClause {
}
