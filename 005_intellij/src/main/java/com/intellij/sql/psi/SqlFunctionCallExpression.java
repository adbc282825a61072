package com.intellij.sql.psi;

import com.intellij.sql.dialects.BuiltinFunction;

import org.jetbrains.annotations.Nullable;

/**
 * A function call expression.
 */
public interface SqlFunctionCallExpression extends SqlExpression {
  @Nullable SqlReferenceExpression getNameElement();
  @Nullable SqlExpression getCallableExpression();
  SqlExpressionList getParameterList();
  /**
   * The dialect's built-in function that the call names; null for a routine of the database or an unknown name.
   */
  @Nullable BuiltinFunction getFunctionDefinition();
}
