package com.jetbrains.rider.intentions.altEnter

import com.intellij.psi.PsiFile
import com.jetbrains.rider.platform.ProtocolLanguageFeatureProvider

/** Whether the backend serves Alt+Enter menus in a file: no file of this IDE registers a language for which it does. */
object RiderAltEnterSupport : ProtocolLanguageFeatureProvider {
  override fun isAvailable(file: PsiFile): Boolean = false
}
