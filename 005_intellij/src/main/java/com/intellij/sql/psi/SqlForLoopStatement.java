package com.intellij.sql.psi;

/**
 * A for loop statement.
 */
public interface SqlForLoopStatement extends SqlLoopStatement {
}
