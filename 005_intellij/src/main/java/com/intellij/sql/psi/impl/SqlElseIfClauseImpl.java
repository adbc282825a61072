/*
 * Tree element for an ELSEIF branch. The condition is the first direct expression child and the
 * THEN part is the first SqlThenClause child; either is null when the source lacks it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlElseIfClause;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlThenClause;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ELSEIF, its condition, and its THEN part.
 */
public class SqlElseIfClauseImpl extends SqlClauseImpl implements SqlElseIfClause {
  public SqlElseIfClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @Nullable SqlExpression getCondition() {
    // Expressions inside the THEN clause are not picked up here, because they are not direct
    // children of this node.
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public @Nullable SqlThenClause getThenClause() {
    return findChildByClass(SqlThenClause.class);
  }
}
