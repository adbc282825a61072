/*
 * PSI of a row-limit clause that differs from a plain clause only in its visitor dispatch.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlLimitClause;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * A row limit: LIMIT, TOP or FETCH FIRST.
 */
public class SqlLimitClauseImpl extends SqlClauseImpl implements SqlLimitClause {
  public SqlLimitClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // The combined limit-offset clause calls this same visit method.
    visitor.visitSqlLimitClause(this);
  }
}
