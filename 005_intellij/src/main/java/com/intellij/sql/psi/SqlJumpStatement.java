package com.intellij.sql.psi;

/**
 * A statement that jumps (exit, continue, goto).
 */
public interface SqlJumpStatement extends SqlStatement {
}
