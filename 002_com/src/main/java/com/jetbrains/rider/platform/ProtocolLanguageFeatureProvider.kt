package com.jetbrains.rider.platform

import com.intellij.psi.PsiFile

/** A language feature that the backend may serve: whether it is on for a file. */
interface ProtocolLanguageFeatureProvider {
  fun isAvailable(file: PsiFile): Boolean
}
