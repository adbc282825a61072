package com.jetbrains.rider.actions

import com.intellij.lang.LanguageExtension
import com.intellij.psi.PsiFile
import com.jetbrains.rider.platform.ProtocolLanguageFeatureProvider

/**
 * The action support policies, by language.
 */
object RiderActionsSupport : ProtocolLanguageFeatureProvider {
  val extensions: LanguageExtension<RiderActionSupportPolicy> = LanguageExtension("com.intellij.rider.actionSupportPolicy")

  /** A language with a registered action support policy has the backend's actions. */
  override fun isAvailable(file: PsiFile): Boolean = extensions.allForLanguage(file.language).isNotEmpty()
}
