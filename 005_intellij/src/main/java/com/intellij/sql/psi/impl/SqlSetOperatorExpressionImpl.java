/*
 * Handles a set-operator expression, which takes its type from the left operand. It offers that
 * operand's columns as declarations to lookups coming from outside both operands.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSetOperatorExpression;

import org.jetbrains.annotations.NotNull;

public class SqlSetOperatorExpressionImpl extends SqlBinaryExpressionImpl implements SqlSetOperatorExpression {
  public SqlSetOperatorExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull DasType getDasType() {
    // The right operand's type has no effect on the result type.
    return getLOperand().getDasType();
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    SqlExpression lOperand = getLOperand();
    // Lookups arising inside either operand get nothing added at this level. Any other place
    // resolves against the left operand's type, so the left side's column names are the ones
    // visible.
    if (lastParent != lOperand && lastParent != getROperand()) {
      return SqlImplUtil.processDeclarationsInType(lOperand, processor, state, place);
    }
    return true;
  }
}
