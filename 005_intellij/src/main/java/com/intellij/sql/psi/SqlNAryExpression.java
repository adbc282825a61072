package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An expression of several operands joined by one kind of operator, as in a || b || c or a UNION b UNION c.
 */
public interface SqlNAryExpression extends SqlExpression {
  /**
   * All operands in the order written, the left one first.
   */
  @NotNull List<SqlExpression> getOperands();

  @NotNull SqlExpression getLOperand();

  /**
   * The operator that follows the operand of this index.
   */
  @Nullable PsiElement getOpSignElement(int operandNumber);

  /**
   * The operator that follows the left operand.
   */
  @Nullable PsiElement getOpSignElement();

  @Nullable IElementType getOpSign();
}
