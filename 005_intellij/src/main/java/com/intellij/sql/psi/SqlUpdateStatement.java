package com.intellij.sql.psi;

/**
 * A update statement.
 */
public interface SqlUpdateStatement extends SqlStatement {
}
