/*
 * Supplies onboarding tips for CLion by giving the shared provider the end-of-line comment token
 * type and the "// TIP" prefix that marks tip comments.
 */
package com.intellij.clion.featuresTrainer.lesson.onboarding.tips

import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.cidr.lang.parser.OCLexerTokenTypes
import training.onboarding.AbstractOnboardingTipsDocumentationProvider

private class CLionOnboardingTipsDocumentationProvider : AbstractOnboardingTipsDocumentationProvider(OCLexerTokenTypes.EOL_COMMENT) {
  override val tipPrefix: String = "// TIP"

  /**
   * A file counts when LanguageUtils reports it as supported.
   */
  override fun isLanguageFile(file: PsiFile): Boolean {
    return LanguageUtils.getInstance().isSupportedFile(file)
  }

}
