package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A loop that runs while its condition holds.
 */
public interface SqlConditionalLoopStatement extends SqlLoopStatement {
  @Nullable SqlExpression getCondition();
}
