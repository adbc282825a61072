/*
 * Names the object that a DROP removes and, where known, what kind it is.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.Nullable;

/**
 * A drop statement.
 */
public interface SqlDropStatement extends SqlDdlStatement, SqlTargetContextProvider {
  SqlReferenceExpression getTargetExpression();

  /**
   * Null when the kind is not known.
   */
  @Nullable ObjectKind getTargetType();
}
