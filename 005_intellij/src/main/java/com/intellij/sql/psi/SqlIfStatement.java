package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
/**
 * A if statement.
 */
public interface SqlIfStatement extends SqlStatement {
  @NotNull JBIterable<SqlClause> getBranches();
}
