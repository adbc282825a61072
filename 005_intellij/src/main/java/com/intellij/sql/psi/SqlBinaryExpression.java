package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
/**
 * A binary expression.
 */
public interface SqlBinaryExpression extends SqlOperatorExpression {
  SqlExpression getLOperand();
  @Nullable SqlExpression getROperand();
  @NotNull IElementType getOpSign();
}
