package com.intellij.sql.psi;

/**
 * A null statement.
 */
public interface SqlNullStatement extends SqlStatement {
}
