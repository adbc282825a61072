package com.jetbrains.rider.editors

import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.rider.platform.ProtocolLanguageFeatureProvider

/** Whether the backend serves custom language features in a file: the C/C++ backend serves the files its language engine supports. */
object RiderCustomLanguageFeatureProvider : ProtocolLanguageFeatureProvider {
  override fun isAvailable(file: PsiFile): Boolean = LanguageUtils.getInstance().isSupportedFile(file)
}
