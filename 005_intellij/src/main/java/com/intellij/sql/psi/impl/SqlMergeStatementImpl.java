/*
 * PSI of a MERGE statement that only overrides accept, so visitors reach visitSqlMergeStatement
 * instead of the visitSqlStatement that SqlStatementImpl calls.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlMergeStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * MERGE INTO ... USING.
 */
public class SqlMergeStatementImpl extends SqlStatementImpl implements SqlMergeStatement {
  public SqlMergeStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlMergeStatement(this);
  }
}
