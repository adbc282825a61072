package com.intellij.sql.psi;

/**
 * A if statement.
 */
public interface SqlIfStatement extends SqlStatement {
}
