// Stand-in for the thin client's code folding manager (an application service the IDE registers its own of): decides,
// once per pass over a document's backend foldings, whether each region starts expanded.
package com.jetbrains.rdclient.daemon.highlighters.foldings

import com.intellij.openapi.application.ApplicationManager

abstract class FrontendCodeFoldingManager {
  open fun getFoldingExpandedCallbackFactory(): () -> (FoldingInfo) -> Boolean = { { info -> !info.collapsedByDefault } }

  companion object {
    @JvmStatic
    fun getInstance(): FrontendCodeFoldingManager = ApplicationManager.getApplication().getService(FrontendCodeFoldingManager::class.java)
  }
}
