package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/**
 * An expression written with an operator sign.
 */
public interface SqlOperatorExpression extends SqlExpression {
  @Nullable PsiElement getOpSignElement();
}
