package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * A cast of an expression to a type.
 */
public interface SqlTypeCastExpression extends SqlExpression {
  SqlExpression getExpression();
  SqlTypeElement getTypeElement();
  IElementType getOpSign();
  PsiElement getOpSignElement();
}
