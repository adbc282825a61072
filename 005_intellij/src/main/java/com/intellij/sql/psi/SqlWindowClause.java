package com.intellij.sql.psi;

/**
 * WINDOW and the named windows it defines.
 */
public interface SqlWindowClause extends SqlClause {
}
