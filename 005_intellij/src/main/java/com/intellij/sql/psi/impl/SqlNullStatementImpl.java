/*
 * PSI of the NULL statement that only overrides accept, so visitors reach visitSqlNullStatement
 * instead of the visitSqlStatement of SqlStatementImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlNullStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * NULL: the statement that does nothing.
 */
public class SqlNullStatementImpl extends SqlStatementImpl implements SqlNullStatement {
  public SqlNullStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlNullStatement(this);
  }
}
