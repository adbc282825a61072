/*
 * An ALTER statement gives the reference to its target, null when absent, and all its instructions
 * as an array.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A alter statement.
 */
public interface SqlAlterStatement extends SqlDdlStatement {
  @Nullable SqlReferenceExpression getAlterTargetReference();
  SqlAlterInstruction @NotNull [] getAlterInstructions();
}
