/*
 * Declares the per-project typing-assist settings that editor handlers read. An implementation is
 * found as a project service.
 */
package com.intellij.resharper.cpp.assist.utils

import com.intellij.codeInsight.editorActions.SmartBackspaceMode
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.resharper.cpp.assist.PreprocessorIndent

interface TypingAssistOptionsProvider {

  companion object {
    /**
     * Obtained from the project's service container, so each project has its own implementation.
     */
    fun getInstance(project: Project): TypingAssistOptionsProvider =
      project.service()
  }

  /**
   * Lets handlers check whether these options apply to a given file before reading them.
   */
  fun isApplicable(file: PsiFile): Boolean
  val isSurroundTypingEnabled: Boolean
  val smartBackspaceMode: SmartBackspaceMode
  val indentPreprocessorDirectives: PreprocessorIndent
  val virtualSpaceOnEnter: Boolean

  val hasSpaceBeforeStatementParentheses: Boolean

  val indentCaseFromSwitch: Boolean
    get() = TODO("INDENT_CASE_FROM_SWITCH")

  val indentAccessSpecifiersFromClass: Boolean
    get() = TODO("INDENT_ACCESS_SPECIFIERS_FROM_CLASS")

  val indentClassMembersFromAccessSpecifiers: Boolean
    get() = TODO("INDENT_CLASS_MEMBERS_FROM_ACCESS_SPECIFIERS")

  val otherBracesStyle: BraceFormatStyle
    get() = TODO("OTHER_BRACES")

  /**
   * Defaults to true; an implementation may override it.
   */
  val isExperimentalCppTypingAssist: Boolean
    get() = true
}
