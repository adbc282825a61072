/*
 * Implements the PSI element for an explicit table expression and gives it a table-valued type. It
 * takes the type of its first child expression and converts that type to a table type through
 * SqlImplUtil.convertToTableType. It falls back to the unknown type when there is no child
 * expression or when the conversion returns null, so getDasType never returns null.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExplicitTableExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class SqlExplicitTableExpressionImpl extends SqlExpressionImpl implements SqlExplicitTableExpression {

  public SqlExplicitTableExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlExplicitTableExpression(this);
  }

  @NotNull
  @Override
  public DasType getDasType() {
    SqlExpression expression = findChildByClass(SqlExpression.class);
    return expression != null ?
           ObjectUtils.notNull(SqlImplUtil.convertToTableType(expression.getDasType(), this), DasTypeSystemBase.UNKNOWN) :
           DasTypeSystemBase.UNKNOWN;
  }
}
