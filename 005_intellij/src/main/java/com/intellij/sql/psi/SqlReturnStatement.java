package com.intellij.sql.psi;

/**
 * A return statement.
 */
public interface SqlReturnStatement extends SqlStatement {
}
