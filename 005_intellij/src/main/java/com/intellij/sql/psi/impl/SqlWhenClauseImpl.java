/*
 * Gives visitors a WHEN clause and exposes its one expression, which is either the condition or
 * the compared value.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWhenClause;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * WHEN and its condition (or, in a simple CASE, the value compared).
 */
public class SqlWhenClauseImpl extends SqlClauseImpl implements SqlWhenClause {
  public SqlWhenClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Routes the visit to the WHEN-specific callback.
    visitor.visitSqlWhenClause(this);
  }

  @Override
  public @Nullable SqlExpression getExpression() {
    // Returns the first SqlExpression child, or null when the condition is absent from the parsed
    // text.
    return findChildByClass(SqlExpression.class);
  }
}
