package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * ORDER BY and its sort keys.
 */
public class SqlOrderByClauseImpl extends SqlClauseImpl implements SqlOrderByClause {
  public SqlOrderByClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlOrderByClause(this);
  }
}
