package com.jetbrains.rider.completion

import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.LanguageUtils

/** Where a file's completion comes from: the C/C++ backend completes in the files its language engine supports. */
class ClientCompletionSupport {
  fun backendCompletionEnabledInFile(file: PsiFile): Boolean = LanguageUtils.getInstance().isSupportedFile(file)

  companion object {
    private val instance = ClientCompletionSupport()

    fun getInstance(): ClientCompletionSupport = instance
  }
}
