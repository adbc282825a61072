/*
 * Tree element for DELETE. It only passes the element type up and overrides accept so that
 * visitors reach visitSqlDeleteStatement.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDeleteStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * DELETE.
 */
public class SqlDeleteStatementImpl extends SqlStatementImpl implements SqlDeleteStatement {
  public SqlDeleteStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDeleteStatement(this);
  }
}
