package com.intellij.sql.psi;



/**
 * A continue statement.
 */
public interface SqlContinueStatement extends SqlConditionalJumpStatement {
}
