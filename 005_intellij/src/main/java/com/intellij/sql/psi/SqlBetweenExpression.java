/*
 * A BETWEEN test is split into the tested subject, operator element and both bounds.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

/**
 * A between expression.
 */
public interface SqlBetweenExpression extends SqlExpression {
  SqlExpression getSubject();
  PsiElement getOperation();
  SqlExpression getLowerBound();
  SqlExpression getUpperBound();
}
