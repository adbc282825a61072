package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import org.jetbrains.annotations.Nullable;

/**
 * A limit clause.
 */
public interface SqlLimitClause extends SqlClause {
  /** The number of rows: the expression after LIMIT (TOP, FETCH FIRST), or after the comma of MySQL's {@code LIMIT m, n}. */
  default @Nullable SqlExpression getRowCountExpression() {
    SqlExpression first = null;
    boolean afterComma = false;
    for (PsiElement e = getFirstChild(); e != null; e = e.getNextSibling()) {
      if (PsiUtilCore.getElementType(e) == SqlCommonTokens.SQL_COMMA) afterComma = true;
      else if (PsiUtilCore.getElementType(e) == SqlCommonKeywords.SQL_OFFSET) return first;
      else if (e instanceof SqlExpression expression) {
        if (afterComma) return expression;
        if (first == null) first = expression;
      }
    }
    return first;
  }
}
