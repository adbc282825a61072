/*
 * Gives the ON clause of a join a typed accessor for its condition, found by class among the
 * clause's direct children.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlJoinConditionClause;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ON and the condition of a join.
 */
public class SqlJoinConditionClauseImpl extends SqlClauseImpl implements SqlJoinConditionClause {
  public SqlJoinConditionClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @Nullable SqlExpression getExpression() {
    // Null when no expression follows ON; when several expressions are direct children, only the
    // first is returned.
    return findChildByClass(SqlExpression.class);
  }
}
