package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCaseStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * CASE ... END CASE as a statement: its WHEN branches hold statements.
 */
public class SqlCaseStatementImpl extends SqlStatementImpl implements SqlCaseStatement {
  public SqlCaseStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCaseStatement(this);
  }
}
