package com.jetbrains.cidr.radler.clangd

import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.codeStyle.ExternalFormatProcessor
import com.intellij.psi.codeStyle.lineIndent.LineIndentProvider
import com.intellij.util.DocumentUtil
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.rider.cpp.fileType.CppLanguage
import kotlin.jvm.optionals.getOrNull

class RadClangdLineIndentProvider : LineIndentProvider {
  /** Returns the indent computed by the ClangFormat external formatter, or `null`
   * to let the code style take care of the line indent. */
  override fun getLineIndent(project: Project, editor: Editor, language: Language?, offset: Int): String? {
    // Offsets at or before the document start never reach the external formatter, so the code
    // style indents them.
    if (offset <= 0) return null

    if (!shouldSupportViaClangd(project, editor.virtualFile)) return null

    val document = editor.document
    // The formatter is asked for the indent at the start of the line holding offset, not at offset
    // itself.
    val startOffset = DocumentUtil.getLineStartOffset(offset, document)

    val psiDocumentManager = PsiDocumentManager.getInstance(project)
    // Without a PSI file the formatter cannot be called, so the code style decides.
    val file = psiDocumentManager.getPsiFile(document) ?: return null

    return when {
      // Avoid reformatting whole file:
      isBlockOperation(editor) -> null

      // Use the indent of the ClangFormat external formatter, if there is one.
      else -> ExternalFormatProcessor.findExternalFormatter("ClangFormat").getOrNull()?.indent(file, startOffset)
    }
  }

  // The typing action marks the document with a user data key.
  private fun isBlockOperation(editor: Editor): Boolean {
    // Only an explicit true counts; an absent hint means no typing action.
    return LanguageUtils.INSIDE_TYPING_ACTION_HINT.get(editor.document) != true
  }

  override fun isSuitableFor(language: Language?): Boolean = CppLanguage.`is`(language)
}
