/*
 * Suppresses grammar problems in documentation text that directly follows a Doxygen tag, skipping
 * whitespace, and only when the problem is an undecorated single-sentence issue or an
 * initial-casing issue; all three conditions must hold together.
 */
package com.jetbrains.cidr.grazie

import com.intellij.grazie.text.ProblemFilter
import com.intellij.grazie.text.TextContent
import com.intellij.grazie.text.TextProblem
import com.intellij.grazie.utils.ProblemFilterUtil
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.cidr.doxygen.psi.DxDocTag

class OCProblemFilter : ProblemFilter() {
  override fun shouldIgnore(problem: TextProblem): Boolean =
    problem.text.domain == TextContent.TextDomain.DOCUMENTATION &&
    PsiTreeUtil.skipSiblingsBackward(problem.text.commonParent, PsiWhiteSpace::class.java) is DxDocTag &&
    (ProblemFilterUtil.isUndecoratedSingleSentenceIssue(problem) || ProblemFilterUtil.isInitialCasingIssue(problem))
}
