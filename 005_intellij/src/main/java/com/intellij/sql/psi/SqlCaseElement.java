package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A CASE expression or statement: the subject of a simple CASE and its WHEN ... THEN and ELSE branches.
 */
public interface SqlCaseElement extends SqlElement {
  /** The subject of a simple CASE; null for a searched one. */
  @Nullable SqlExpression getExpression();

  @NotNull JBIterable<SqlClause> getBranches();
}
