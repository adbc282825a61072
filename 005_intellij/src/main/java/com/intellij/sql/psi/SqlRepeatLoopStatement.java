package com.intellij.sql.psi;



/**
 * A repeat loop statement.
 */
public interface SqlRepeatLoopStatement extends SqlConditionalLoopStatement {
}
