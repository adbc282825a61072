package com.intellij.sql.psi;

/**
 * A drop statement.
 */
public interface SqlDropStatement extends SqlStatement {
  SqlReferenceExpression getTargetExpression();
}
