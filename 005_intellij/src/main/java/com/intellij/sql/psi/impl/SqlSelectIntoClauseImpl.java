/*
 * PSI of the INTO part of a SELECT, differing from a plain clause only in sending visitors to
 * visitSqlSelectIntoClause.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * SELECT ... INTO the targets that take the row.
 */
public class SqlSelectIntoClauseImpl extends SqlClauseImpl implements SqlSelectIntoClause {
  public SqlSelectIntoClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSelectIntoClause(this);
  }
}
