/*
 * Everything except accept is inherited from SqlConditionalLoopStatementImpl; accept sends
 * visitors to visitSqlRepeatLoopStatement so REPEAT can be told apart from other conditional
 * loops.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlRepeatLoopStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * REPEAT ... UNTIL.
 */
public class SqlRepeatLoopStatementImpl extends SqlConditionalLoopStatementImpl implements SqlRepeatLoopStatement {
  public SqlRepeatLoopStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlRepeatLoopStatement(this);
  }
}
