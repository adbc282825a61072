package com.intellij.sql.psi;

/**
 * A declare statement.
 */
public interface SqlDeclareStatement extends SqlStatement {
}
