package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import org.jetbrains.annotations.Nullable;

/**
 * A offset clause.
 */
public interface SqlOffsetClause extends SqlClause {
  /** The number of rows skipped: the expression after OFFSET, or before the comma of MySQL's {@code LIMIT m, n}. */
  default @Nullable SqlExpression getOffsetExpression() {
    SqlExpression first = null;
    boolean afterOffset = false;
    for (PsiElement e = getFirstChild(); e != null; e = e.getNextSibling()) {
      if (PsiUtilCore.getElementType(e) == SqlCommonKeywords.SQL_OFFSET) afterOffset = true;
      else if (PsiUtilCore.getElementType(e) == SqlCommonTokens.SQL_COMMA) return first;
      else if (e instanceof SqlExpression expression) {
        if (afterOffset) return expression;
        if (first == null) first = expression;
      }
    }
    return null;
  }
}
