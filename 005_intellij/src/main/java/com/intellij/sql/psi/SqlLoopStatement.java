package com.intellij.sql.psi;

/**
 * A loop statement.
 */
public interface SqlLoopStatement extends SqlStatement {
}
