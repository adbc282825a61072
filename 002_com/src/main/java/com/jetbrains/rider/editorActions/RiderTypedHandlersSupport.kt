/*
 * Finds the FrontendTypedHandler registered for a language under EP_NAME and reports, per file or
 * per offset, whether one applies.
 */
package com.jetbrains.rider.editorActions

import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.rider.platform.LanguageExtensionExtensions.findFirstForHierarchy
import com.jetbrains.rider.platform.ProtocolLanguageFeatureProvider
import com.jetbrains.rider.platform.SinglePerLanguageExtension
import kotlin.jvm.JvmStatic

object RiderTypedHandlersSupport : ProtocolLanguageFeatureProvider {
  const val EP_NAME = "com.intellij.backend.typedHandler"

  private val extensions: SinglePerLanguageExtension<FrontendTypedHandler> = SinglePerLanguageExtension(EP_NAME)

  @JvmStatic
  fun forLanguage(language: Language): FrontendTypedHandler? {
    return extensions.findFirstForHierarchy(language)
  }

  /**
   * Uses the language at the offset rather than the file's language, so mixed-language files can
   * pick different handlers. Returns null when there is no project, no PSI file or no handler, or
   * when the handler rejects the offset.
   */
  @JvmStatic
  fun Editor.getTypeHandler(offset: Int = caretModel.offset): FrontendTypedHandler? {
    val project = project ?: return null
    val file = PsiDocumentManager.getInstance(project).getPsiFile(document) ?: return null
    val language = PsiUtilBase.getLanguageAtOffset(file, offset)
    val factory = forLanguage(language) ?: return null
    return factory.takeIf { factory.isAvailable(file, offset) }
  }

  /**
   * Returns false when no handler is registered for the file's language.
   */
  override fun isAvailable(file: PsiFile): Boolean {
    return forLanguage(file.language)?.isAvailable(file) ?: false
  }
}
