package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

import com.intellij.util.containers.JBIterable;

/**
 * A loop statement.
 */
public interface SqlLoopStatement extends SqlStatement {
  /** The statements of the loop body. */
  @NotNull JBIterable<SqlStatement> getStatements();
}
