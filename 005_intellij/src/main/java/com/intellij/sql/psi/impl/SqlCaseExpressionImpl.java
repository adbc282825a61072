package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCaseExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * CASE ... END as an expression.
 */
public class SqlCaseExpressionImpl extends SqlExpressionImpl implements SqlCaseExpression {
  public SqlCaseExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCaseExpression(this);
  }
}
