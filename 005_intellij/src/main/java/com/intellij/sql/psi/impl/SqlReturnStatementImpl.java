/*
 * PSI of a RETURN statement that sends visitors to visitSqlReturnStatement and gives the returned
 * value, if one is written.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReturnStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * RETURN from a routine.
 */
public class SqlReturnStatementImpl extends SqlStatementImpl implements SqlReturnStatement {
  public SqlReturnStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlReturnStatement(this);
  }

  @Override
  public @Nullable SqlExpression getExpression() {
    // The first expression among the direct children; null for a bare RETURN, so callers must
    // check.
    return findChildByClass(SqlExpression.class);
  }
}
