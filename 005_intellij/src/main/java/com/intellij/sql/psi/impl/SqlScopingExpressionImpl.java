/*
 * An SQL expression that wraps an inner expression, with an optional type element beside it. Both
 * are found by child class, so the first matching child is used. Its data type is the inner
 * expression's type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlScopingExpression;
import com.intellij.sql.psi.SqlTypeElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlScopingExpressionImpl extends SqlExpressionImpl implements SqlScopingExpression {
  public SqlScopingExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @Nullable SqlTypeElement getTypeElement() {
    return findChildByClass(SqlTypeElement.class);
  }

  @Override
  public @Nullable SqlExpression getInnerExpression() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public @NotNull DasType getDasType() {
    SqlExpression innerExpression = getInnerExpression();
    // Without an inner expression the type is UNKNOWN rather than null.
    return innerExpression != null ? innerExpression.getDasType() : DasTypeSystemBase.UNKNOWN;
  }
}
