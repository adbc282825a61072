package com.intellij.sql.psi;

/**
 * LOCK TABLE and the tables it locks.
 */
public interface SqlLockTableStatement extends SqlStatement {
}
