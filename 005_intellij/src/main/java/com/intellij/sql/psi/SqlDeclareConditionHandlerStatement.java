package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A declare condition handler statement.
 */
public interface SqlDeclareConditionHandlerStatement extends SqlDeclareStatement, SqlExceptionHandler {
  /** CONTINUE, EXIT or UNDO: what happens once the handler has run. */
  @Nullable PsiElement getKindKeyword();
}
