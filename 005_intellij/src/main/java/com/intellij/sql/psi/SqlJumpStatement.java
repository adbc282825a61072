package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A statement that jumps (exit, continue, goto).
 */
public interface SqlJumpStatement extends SqlStatement {
  @Nullable SqlReferenceExpression getLabelReference();
}
