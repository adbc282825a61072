/*
 * Models an SQL cast expression whose PSI children are an operand expression and an optional
 * target type element. The cast's type comes from the target when one is present, and the operator
 * is found as the visible token just before the target.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlTypeCastExpression;
import com.intellij.sql.psi.SqlTypeElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypeCastExpressionImpl extends SqlExpressionImpl implements SqlTypeCastExpression {
  public SqlTypeCastExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @NotNull
  @Override
  public DasType getDasType() {
    SqlTypeElement typeElement = getTypeElement();
    // Without a target type element the cast reports the operand's own type, so an incomplete cast
    // still yields a type.
    return typeElement != null ? typeElement.getDasType() : getExpression().getDasType();
  }

  @NotNull
  @Override
  public SqlExpression getExpression() {
    return findNotNullChildByClass(SqlExpression.class);
  }

  @Nullable
  @Override
  public SqlTypeElement getTypeElement() {
    return findChildByClass(SqlTypeElement.class);
  }

  @Nullable
  @Override
  public IElementType getOpSign() {
    PsiElement sign = getOpSignElement();
    // Null passes through when no operator element can be located.
    return sign == null ? null : sign.getNode().getElementType();
  }

  @Nullable
  @Override
  public PsiElement getOpSignElement() {
    SqlTypeElement element = getTypeElement();
    if (element == null) return null;
    // No type element means no operator is reported; otherwise the visible leaf before it,
    // skipping whitespace and comments, is taken as the operator token.
    return PsiTreeUtil.prevVisibleLeaf(element);
  }
}
