package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;
/**
 * The ON condition of a join.
 */
public interface SqlJoinConditionClause extends SqlClause {
  @Nullable SqlExpression getExpression();
}
