package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * A statement that needs no behaviour of its own; the base of the plain statements.
 */
public class SqlStatementImpl extends SqlCompositeElementImpl implements SqlStatement {
  public SqlStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlStatement(this);
  }
}
