package com.intellij.sql.psi;

/**
 * A delete statement.
 */
public interface SqlDeleteStatement extends SqlStatement {
}
