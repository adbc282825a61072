package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A set operation between two queries: UNION, INTERSECT, EXCEPT or MINUS; a chain of them nests on the left.
 */
public interface SqlSetOperatorExpression extends SqlBinaryExpression, SqlNAryExpression {
  @Override
  default @NotNull List<SqlExpression> getOperands() {
    return ContainerUtil.packNullables(getLOperand(), getROperand());
  }

  @Override
  default @Nullable PsiElement getOpSignElement(int operandNumber) {
    return operandNumber == 0 ? getOpSignElement() : null;
  }
}
