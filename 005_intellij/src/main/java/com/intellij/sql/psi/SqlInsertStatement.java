package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A insert statement.
 */
public interface SqlInsertStatement extends SqlStatement {
  /** The INSERT instruction: its target, columns and values. */
  @Nullable SqlInsertDmlInstruction getDmlInstruction();
}
