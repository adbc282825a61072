/*
 * PSI of an OFFSET clause that overrides only accept; the combined LIMIT ... OFFSET clause goes to
 * visitSqlLimitClause, not here.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlOffsetClause;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * OFFSET: the rows skipped.
 */
public class SqlOffsetClauseImpl extends SqlClauseImpl implements SqlOffsetClause {
  public SqlOffsetClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlOffsetClause(this);
  }
}
