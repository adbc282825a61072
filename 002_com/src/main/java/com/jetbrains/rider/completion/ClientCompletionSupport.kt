package com.jetbrains.rider.completion

import com.intellij.psi.PsiFile

/** Where a file's completion comes from: the backend completes in no file of this IDE's registered languages. */
class ClientCompletionSupport {
  fun backendCompletionEnabledInFile(file: PsiFile): Boolean = false

  companion object {
    private val instance = ClientCompletionSupport()

    fun getInstance(): ClientCompletionSupport = instance
  }
}
