// Stand-in for the platform's CompletionServiceImpl: the completion service and the progress of the completion that a
// lookup popup shows now (none: this host shows no lookup popup; the start's --complete prints the items).
package com.intellij.codeInsight.completion.impl

import com.intellij.codeInsight.completion.CompletionProgressIndicator
import com.intellij.codeInsight.completion.CompletionService

class CompletionServiceImpl private constructor() : CompletionService() {
  companion object {
    @JvmStatic
    val currentCompletionProgressIndicator: CompletionProgressIndicator? get() = null
  }
}
