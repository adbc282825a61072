package com.jetbrains.rider.editors

import com.intellij.psi.PsiFile
import com.jetbrains.rider.platform.ProtocolLanguageFeatureProvider

/** Whether the backend serves custom language features in a file: no file of this IDE registers a language for which it does. */
object RiderCustomLanguageFeatureProvider : ProtocolLanguageFeatureProvider {
  override fun isAvailable(file: PsiFile): Boolean = false
}
