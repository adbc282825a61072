/*
 * Marks a set-operator expression as UNION or EXCEPT so that visitors can handle it on its own.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlUnionExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * UNION or EXCEPT between two queries.
 */
public class SqlUnionExpressionImpl extends SqlSetOperatorExpressionImpl implements SqlUnionExpression {
  public SqlUnionExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Calls the visitor's union-specific method with this element, not a generic expression
    // callback.
    visitor.visitSqlUnionExpression(this);
  }
}
