/*
 * Tree element for FOR ... LOOP. It extends the general loop element and overrides accept so that
 * visitors get their visitSqlForLoopStatement callback.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlForLoopStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * FOR ... LOOP.
 */
public class SqlForLoopStatementImpl extends SqlLoopStatementImpl implements SqlForLoopStatement {
  public SqlForLoopStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlForLoopStatement(this);
  }
}
