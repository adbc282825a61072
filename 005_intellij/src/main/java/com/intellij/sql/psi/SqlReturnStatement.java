package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A return statement.
 */
public interface SqlReturnStatement extends SqlStatement {
  /** The returned value; null for a bare RETURN. */
  @Nullable SqlExpression getExpression();
}
