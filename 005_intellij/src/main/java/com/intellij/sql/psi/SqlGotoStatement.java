package com.intellij.sql.psi;

/**
 * A goto statement.
 */
public interface SqlGotoStatement extends SqlStatement {
}
