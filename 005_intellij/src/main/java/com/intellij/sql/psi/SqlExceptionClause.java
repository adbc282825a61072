package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

import com.intellij.util.containers.JBIterable;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;
/**
 * A exception clause.
 */
public interface SqlExceptionClause extends SqlClause {
  @Nullable PsiElement getKeyword();

  /** Its WHEN ... THEN handlers, in order. */
  @NotNull JBIterable<SqlExceptionWhenClause> getHandlers();
}
