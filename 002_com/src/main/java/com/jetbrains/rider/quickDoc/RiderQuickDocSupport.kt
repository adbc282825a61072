package com.jetbrains.rider.quickDoc

import com.intellij.psi.PsiFile
import com.jetbrains.rider.platform.ProtocolLanguageFeatureProvider

/** Whether the backend serves quick documentation in a file: no file of this IDE registers a language for which it does. */
object RiderQuickDocSupport : ProtocolLanguageFeatureProvider {
  override fun isAvailable(file: PsiFile): Boolean = false
}
