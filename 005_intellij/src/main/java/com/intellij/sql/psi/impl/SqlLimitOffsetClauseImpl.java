package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlLimitClause;
import com.intellij.sql.psi.SqlOffsetClause;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * A row limit and offset in one clause, as LIMIT n OFFSET m or LIMIT m, n.
 */
public class SqlLimitOffsetClauseImpl extends SqlClauseImpl implements SqlLimitClause, SqlOffsetClause {
  public SqlLimitOffsetClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlLimitClause(this);
  }
}
