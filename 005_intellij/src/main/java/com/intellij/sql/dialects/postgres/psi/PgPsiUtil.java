package com.intellij.sql.dialects.postgres.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlRoutineDefinition;
import com.intellij.sql.psi.SqlStatement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI helpers of the PostgreSQL dialect.
 */
public final class PgPsiUtil {
  private PgPsiUtil() {
  }

  /**
   * A routine's body: the statement in its code block (the body string's content), else a statement written in the
   * routine itself (BEGIN ATOMIC ... END, RETURN expression); null when there is none.
   */
  public static @Nullable SqlStatement getPgBody(@NotNull SqlRoutineDefinition routine) {
    for (PsiElement child = routine.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (PsiUtilCore.getElementType(child) instanceof PgOuterCodeBlockElementType) {
        return PsiTreeUtil.getChildOfType(child, SqlStatement.class);
      }
    }
    return PsiTreeUtil.getChildOfType(routine, SqlStatement.class);
  }
}
