/*
 * Types a sequence value expression and exposes its sequence reference child. The type is always
 * the integer type of the element's type system, whatever the sequence is.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSequenceValueExpressionImpl extends SqlExpressionImpl implements SqlExpression {
  public SqlSequenceValueExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  public @Nullable SqlReferenceExpression getSequenceExpression() {
    // Null when no sequence-reference child exists; otherwise that child is cast to a reference
    // expression.
    return (SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
  }

  @Override
  public @NotNull DasType getDasType() {
    return SqlImplUtil.getTypeSystem(this).getIntType();
  }
}
