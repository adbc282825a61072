package com.intellij.sql.psi;



/**
 * A while loop statement.
 */
public interface SqlWhileLoopStatement extends SqlConditionalLoopStatement {
}
