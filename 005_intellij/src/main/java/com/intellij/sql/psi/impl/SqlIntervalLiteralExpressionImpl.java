/*
 * Syntax-tree node for an interval literal: visitors are sent to their interval-literal callback,
 * and the node's type is always the interval type of the type system looked up for this element.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlIntervalLiteralExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlIntervalLiteralExpressionImpl extends SqlLiteralExpressionImpl implements SqlIntervalLiteralExpression {
  public SqlIntervalLiteralExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  public void accept(SqlVisitor visitor) {
    visitor.visitSqlIntervalLiteralExpression(this);
  }

  /**
   * The literal's text plays no part here; only the type system matters.
   */
  @NotNull
  @Override
  public DasType getDasType() {
    return SqlImplUtil.getTypeSystem(this).getIntervalType();
  }
}
