package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
/**
 * A binary expression.
 */
public interface SqlBinaryExpression extends SqlOperatorExpression {
  SqlExpression getLOperand();
  @Nullable SqlExpression getROperand();
  @NotNull IElementType getOpSign();

  /** Whether the operator is written with NOT: {@code a NOT LIKE b}, {@code a IS NOT NULL}. */
  default boolean isNot() {
    SqlExpression right = getROperand();
    for (PsiElement e = getOpSignElement(); e != null && e != right; e = e.getNextSibling()) {
      if (PsiUtilCore.getElementType(e) == SqlCommonKeywords.SQL_NOT) return true;
      for (PsiElement c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
        if (PsiUtilCore.getElementType(c) == SqlCommonKeywords.SQL_NOT) return true;
      }
    }
    return false;
  }
}
