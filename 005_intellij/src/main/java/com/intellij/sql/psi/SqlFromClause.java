/*
 * Exposes the table expression after FROM, or null when there is none.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;
/**
 * A from clause.
 */
public interface SqlFromClause extends SqlClause {
  @Nullable SqlExpression getFromExpression();
}
