package com.intellij.sql.psi;

/**
 * A statement that changes a table's rows (INSERT, UPDATE, DELETE and their kin).
 */
public interface SqlDmlStatement extends SqlStatement {
}
