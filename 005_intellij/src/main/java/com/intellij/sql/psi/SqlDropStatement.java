package com.intellij.sql.psi;

/**
 * A drop statement.
 */
public interface SqlDropStatement extends SqlStatement, SqlTargetContextProvider {
  SqlReferenceExpression getTargetExpression();
}
