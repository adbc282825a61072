/*
 * Onboarding tips provider for C++. Tips are end-of-line comments that start with "// TIP", and
 * only CppFile instances count as files of this language.
 */
package com.jetbrains.cidr.radler.featuresTrainer.onboarding.tips

import com.intellij.psi.PsiFile
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypes
import com.jetbrains.rider.cpp.fileType.psi.CppFile

import training.onboarding.AbstractOnboardingTipsDocumentationProvider

internal class RadOnboardingTipsDocumentationProvider : AbstractOnboardingTipsDocumentationProvider(CppTokenTypes.EOL_COMMENT) {
  override val tipPrefix: String = "// TIP"

  override fun isLanguageFile(file: PsiFile): Boolean {
    return file is CppFile
  }
}
