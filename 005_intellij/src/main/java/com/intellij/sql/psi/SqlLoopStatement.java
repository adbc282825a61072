package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * A loop statement.
 */
public interface SqlLoopStatement extends SqlStatement, SqlLabelHolder {
  /** The statements of the loop body. */
  @NotNull JBIterable<SqlStatement> getStatements();
}
