package com.intellij.sql.refactoring

import com.intellij.psi.PsiElement

/**
 * A dialect's part in introducing a declaration (a variable, a routine) for selected code.
 */
interface SqlIntroduceHelper {
  /**
   * The outermost element around the given one where the declaration may go.
   */
  fun findTopmostBlock(element: PsiElement?): PsiElement?
}
