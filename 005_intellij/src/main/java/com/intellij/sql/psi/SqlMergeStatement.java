package com.intellij.sql.psi;

/**
 * A merge statement.
 */
public interface SqlMergeStatement extends SqlStatement {
}
