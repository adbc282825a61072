package com.intellij.sql.psi;



/**
 * A break statement.
 */
public interface SqlBreakStatement extends SqlConditionalJumpStatement {
}
