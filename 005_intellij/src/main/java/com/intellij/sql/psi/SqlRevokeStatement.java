package com.intellij.sql.psi;

/**
 * A revoke statement.
 */
public interface SqlRevokeStatement extends SqlStatement, SqlTargetContextProvider {
}
