package com.intellij.sql.psi;

/**
 * A insert statement.
 */
public interface SqlInsertStatement extends SqlStatement {
}
