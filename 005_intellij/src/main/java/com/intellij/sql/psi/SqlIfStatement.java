package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A if statement.
 */
public interface SqlIfStatement extends SqlStatement {
  /** The condition of the IF branch. */
  @Nullable SqlExpression getCondition();

  @NotNull JBIterable<SqlClause> getBranches();
}
