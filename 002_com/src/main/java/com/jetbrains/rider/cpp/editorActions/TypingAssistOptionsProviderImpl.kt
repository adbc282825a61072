/*
 * Supplies C++ typing-assist settings through the TypingAssistOptionsProvider interface, with one
 * service instance per project. isApplicable restricts it to files whose language is CppLanguage.
 * Each property is a getter that reads its source on every access: the project's protocol settings
 * model, the solution's C++ settings model, or the global CodeInsightSettings. No value is cached
 * here, so a changed setting is seen on the next read.
 */
package com.jetbrains.rider.cpp.editorActions

import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.codeInsight.editorActions.SmartBackspaceMode
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.resharper.cpp.assist.PreprocessorIndent
import com.intellij.resharper.cpp.assist.utils.TypingAssistOptionsProvider
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.model.PreprocessorIndentModel
import com.jetbrains.rider.model.cppSettingsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.protocol

@Service(Service.Level.PROJECT)
class TypingAssistOptionsProviderImpl(private val project: Project) : TypingAssistOptionsProvider {

  override fun isApplicable(file: PsiFile): Boolean {
    return file.getLanguage() == CppLanguage
  }

  override val isSurroundTypingEnabled: Boolean get() {
    // hasTrueValue is false both when the property holds false and when it has no value yet.
    return project.protocol.settingsModel.surroundSelectionOnTyping.hasTrueValue
  }

  override val smartBackspaceMode: SmartBackspaceMode get() {
    return CodeInsightSettings.getInstance().backspaceMode
  }

  override val indentPreprocessorDirectives: PreprocessorIndent get() {
    // An unset property (null) is treated like PreprocessorIndentModel.None, so directives get no
    // indentation until a value is present.
    return when (cppSettingsModel.indentPreprocessorDirectives.valueOrNull) {
      null -> PreprocessorIndent.None
      PreprocessorIndentModel.None -> PreprocessorIndent.None
      PreprocessorIndentModel.Normal -> PreprocessorIndent.Normal
      PreprocessorIndentModel.LeaveAsIs -> PreprocessorIndent.LeaveAsIs
    }
  }

  override val virtualSpaceOnEnter: Boolean get() {
    return true
  }

  override val hasSpaceBeforeStatementParentheses: Boolean get() {
    return cppSettingsModel.hasSpaceBeforeStatementParentheses.hasTrueValue
  }
  
  /**
   * Resolved from the solution on every access instead of being stored in a field.
   */
  private val cppSettingsModel
    get() = project.solution.cppSettingsModel
}
