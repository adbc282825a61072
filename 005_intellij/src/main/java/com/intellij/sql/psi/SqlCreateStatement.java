package com.intellij.sql.psi;

/**
 * A create statement.
 */
public interface SqlCreateStatement extends SqlDdlStatement {
}
