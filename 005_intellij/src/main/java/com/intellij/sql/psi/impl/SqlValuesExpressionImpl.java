/*
 * PSI node for a VALUES expression. Its child expressions are listed lazily from direct children,
 * and its type is taken from the first one, forced into a table type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

public class SqlValuesExpressionImpl extends SqlExpressionImpl implements SqlValuesExpression {
  public SqlValuesExpressionImpl(@NotNull IElementType elementType) { super(elementType); }

  @Override
  public void accept(SqlVisitor visitor) { visitor.visitSqlValuesExpression(this); }

  @Override
  protected @NotNull SqlTableType computeDasType() {
    SqlExpression expr = getExpressions().first();
    // With no child expressions the type is the empty table.
    if (expr == null) return SqlTableTypeBase.EMPTY_TABLE;


    // Only the first expression decides the type; later rows do not affect it.
    return SqlTableTypeBase.ensureTableType(expr.getDasType(), expr, this);
  }

  @Override
  public @NotNull JBIterable<SqlExpression> getExpressions() { return SqlImplUtil.sqlChildren(this).filter(SqlExpression.class); }
}
