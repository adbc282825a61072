/*
 * One operator applied to an operand; the operator's type and element are never null, the operand
 * unannotated.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/**
 * A unary expression.
 */
public interface SqlUnaryExpression extends SqlExpression {
  @NotNull IElementType getOpSign();
  @NotNull PsiElement getOpSignElement();
  SqlExpression getOperand();
}
