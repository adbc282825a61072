package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A alter statement.
 */
public interface SqlAlterStatement extends SqlStatement {
  @Nullable SqlReferenceExpression getAlterTargetReference();
  SqlAlterInstruction @NotNull [] getAlterInstructions();
}
