/*
 * Gives a named-parameter value expression the SQL type of its right operand, so the parameter
 * takes the type of the value assigned to it. With no right operand, the type is UNKNOWN.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;

import org.jetbrains.annotations.NotNull;

public class SqlNamedParameterValueExpression extends SqlBinaryExpressionImpl {
  public SqlNamedParameterValueExpression(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull DasType getDasType() {
    SqlExpression rOperand = getROperand();
    DasType type = rOperand != null ? rOperand.getDasType(): DasTypeSystemBase.UNKNOWN;
    // If the right operand reports a null type, the method throws instead of returning null.
    if (type == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlNamedParameterValueExpression.getDasType must not return null");
    }
    else {
      return type;
    }
  }
}
