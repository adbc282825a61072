package com.intellij.sql.psi;

/**
 * A declare condition handler statement.
 */
public interface SqlDeclareConditionHandlerStatement extends SqlDeclareStatement {
}
