/*
 * Tree element for CONTINUE (ITERATE). It passes the element type to
 * SqlConditionalJumpStatementImpl and overrides accept so that visitors get
 * visitSqlContinueStatement.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlContinueStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * CONTINUE (ITERATE): the next round of a loop.
 */
public class SqlContinueStatementImpl extends SqlConditionalJumpStatementImpl implements SqlContinueStatement {
  public SqlContinueStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlContinueStatement(this);
  }
}
