package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A goto statement.
 */
public interface SqlGotoStatement extends SqlStatement {
  /** The name of the label it jumps to. */
  @Nullable SqlReferenceExpression getLabelReference();
}
