/*
 * Gives visitors a WHERE clause and exposes its filtering condition.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * WHERE and its condition.
 */
public class SqlWhereClauseImpl extends SqlClauseImpl implements SqlWhereClause {
  public SqlWhereClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Routes the visit to the WHERE-specific callback.
    visitor.visitSqlWhereClause(this);
  }

  @Override
  public @Nullable SqlExpression getExpression() {
    // Returns the first SqlExpression child, or null when WHERE has no condition yet.
    return findChildByClass(SqlExpression.class);
  }
}
