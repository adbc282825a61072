package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

import com.intellij.psi.PsiElement;

/**
 * A declare condition handler statement.
 */
public interface SqlDeclareConditionHandlerStatement extends SqlDeclareStatement, SqlExceptionHandler {
  /** CONTINUE, EXIT or UNDO: what happens once the handler has run. */
  @Nullable PsiElement getKindKeyword();
}
