// Stand-in for the platform's CompletionServiceImpl: the completion service and the progress of the completion now
// running (the start's --complete, which prints the items: this host shows no lookup popup).
package com.intellij.codeInsight.completion.impl

import com.intellij.codeInsight.completion.CompletionProgressIndicator
import com.intellij.codeInsight.completion.CompletionService

class CompletionServiceImpl private constructor() : CompletionService() {
  companion object {
    @JvmStatic
    val currentCompletionProgressIndicator: CompletionProgressIndicator?
      get() = getCompletionService().currentCompletion as? CompletionProgressIndicator
  }
}
