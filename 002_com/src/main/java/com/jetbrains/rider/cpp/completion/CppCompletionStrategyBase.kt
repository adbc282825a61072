/*
 * Completion-session rules shared by C++ strategies: completion is never forbidden, and
 * rescheduling is decided per typed character for the file types a subclass accepts.
 */
package com.jetbrains.rider.cpp.completion

import com.intellij.codeInsight.completion.CompletionType
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileTypes.FileType
import com.intellij.psi.PsiFile
import com.jetbrains.rider.completion.CompletionSessionHeuristics
import com.jetbrains.rider.completion.CompletionSessionStrategy

abstract class CppCompletionStrategyBase : CompletionSessionStrategy {

  abstract fun isApplicable(fileType: FileType): Boolean

  override fun shouldForbidCompletion(editor: Editor, type: CompletionType): Boolean {
    return false
  }

  /**
   * '@' always reschedules and '#' never does; any other character, null included, goes to the
   * project's default heuristic, and unaccepted file types get false rather than null.
   */
  override fun shouldRescheduleCompletion(prefix: String, psiFile: PsiFile, character: Char?, offset: Int): Boolean? {
    val fileType = psiFile.viewProvider.fileType
    if (!isApplicable(fileType)) return false

    if (character == '@') {
      return true
    } else if (character == '#') {
      return false
    } else {
      return CompletionSessionHeuristics.getInstance(psiFile.project).shouldRescheduleDefaultStrategy(character)
    }
  }
}
