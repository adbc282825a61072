package com.jetbrains.rider.completion

import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.LanguageUtils

/** Where a file's completion comes from: the C/C++ backend completes in the files its language engine supports. */
class ClientCompletionSupport {
  fun backendCompletionEnabledInFile(file: PsiFile): Boolean = LanguageUtils.getInstance().isSupportedFile(file)

  /** At an offset of a file the backend completes: everywhere in it (a C/C++ file holds no other language). */
  fun backendCompletionEnabled(file: PsiFile, offset: Int): Boolean = backendCompletionEnabledInFile(file)

  companion object {
    private val instance = ClientCompletionSupport()

    fun getInstance(): ClientCompletionSupport = instance
  }
}
