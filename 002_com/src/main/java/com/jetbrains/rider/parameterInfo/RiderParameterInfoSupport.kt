package com.jetbrains.rider.parameterInfo

import com.intellij.psi.PsiFile
import com.jetbrains.rider.platform.ProtocolLanguageFeatureProvider

/** Whether the backend serves parameter info in a file: no file of this IDE registers a language for which it does. */
object RiderParameterInfoSupport : ProtocolLanguageFeatureProvider {
  override fun isAvailable(file: PsiFile): Boolean = false
}
