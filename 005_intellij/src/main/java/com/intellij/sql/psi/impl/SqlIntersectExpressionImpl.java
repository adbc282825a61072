/*
 * Inherits everything from SqlSetOperatorExpressionImpl except accept, which sends visitors to
 * visitSqlIntersectExpression so they can handle INTERSECT on its own.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlIntersectExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * INTERSECT between two queries.
 */
public class SqlIntersectExpressionImpl extends SqlSetOperatorExpressionImpl implements SqlIntersectExpression {
  public SqlIntersectExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlIntersectExpression(this);
  }
}
