package com.intellij.sql.psi;

/**
 * A grant statement.
 */
public interface SqlGrantStatement extends SqlStatement, SqlTargetContextProvider {
}
