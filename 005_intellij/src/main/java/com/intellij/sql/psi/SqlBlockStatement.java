/*
 * A procedural block is a statement that holds control flow and labels; it gives its elements as
 * an iterable and its exception clause, null when it has none.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A block statement.
 */
public interface SqlBlockStatement extends SqlStatement, SqlControlFlowHolder, SqlLabelHolder {
  @NotNull JBIterable<PsiElement> getBlockElements();
  @Nullable SqlExceptionClause getExceptionClause();
}
