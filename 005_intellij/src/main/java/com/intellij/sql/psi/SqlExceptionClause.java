package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A exception clause.
 */
public interface SqlExceptionClause extends SqlClause {
  @Nullable PsiElement getKeyword();

  /** Its WHEN ... THEN handlers, in order. */
  @NotNull JBIterable<SqlExceptionWhenClause> getHandlers();
}
