package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A function call expression.
 */
public interface SqlFunctionCallExpression extends SqlExpression {
  @Nullable SqlReferenceExpression getNameElement();
  @Nullable SqlExpression getCallableExpression();
  SqlExpressionList getParameterList();
}
