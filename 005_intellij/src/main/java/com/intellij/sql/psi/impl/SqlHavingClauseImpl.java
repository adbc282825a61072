/*
 * Tree element for HAVING. It passes the element type to SqlClauseImpl and overrides accept so
 * that visitors reach visitSqlHavingClause instead of the generic visitSqlClause.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlHavingClause;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * HAVING and its condition.
 */
public class SqlHavingClauseImpl extends SqlClauseImpl implements SqlHavingClause {
  public SqlHavingClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlHavingClause(this);
  }
}
