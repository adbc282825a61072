/*
 * Project service that asks the backend completion session to compute display names and return
 * types for a batch of lookup items, then writes them onto those items. updatePresentation must
 * run on the EDT and returns false when the editor has no text control model or no session is
 * active. Otherwise it starts the backend task and returns true at once; results arrive later in
 * the task callback. The callback calls block after a failed task or after applying a successful
 * one, but not when the task result is null.
 */
package com.jetbrains.rider.completion.patchEngine

import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.ide.model.riderPatchEngineCompletionModel
import com.jetbrains.rdclient.document.getTextControlModel
import com.jetbrains.rider.editorActions.RiderPatchEngineProtocolItem

private val logger: Logger = Logger.getInstance(RiderPatchEngineItemPresenter::class.java)

@Service(Service.Level.PROJECT)
class RiderPatchEngineItemPresenter {

  fun updatePresentation(itemsToUpdate: List<RiderPatchEngineProtocolItem>,
                         lookup: LookupImpl,
                         block: () -> Unit): Boolean {
    ThreadingAssertions.assertEventDispatchThread()
    val textControlModel = lookup.editor.getTextControlModel() ?: return false
    val lookupSessionId = lookup.getUserData(RiderPatchEngineProtocolProvider.lookupSessionIdKey)

    if (logger.isTraceEnabled) {
      logger.trace("Update presentations :: lookupSessionId=$lookupSessionId")
    }

    val sessionModel = textControlModel.riderPatchEngineCompletionModel.completionSession.valueOrNull ?: return false
    val updatePresentation = sessionModel.updatePresentation
    // Both the task and its subscription use Lifetime.Eternal, so they are not tied to the lookup;
    // the loop below therefore checks disposal itself.
    updatePresentation.start(Lifetime.Eternal, itemsToUpdate.map { it.completionItem.id }).result.advise(Lifetime.Eternal) { taskResult ->
      if (taskResult == null) return@advise
      // Read again at callback time so the log shows the session id current when results arrive.
      val lookupSessionId = lookup.getUserData(RiderPatchEngineProtocolProvider.lookupSessionIdKey)
      if (taskResult !is RdTaskResult.Success) {
        logger.trace { "Presentations update did not succeed :: lookupSessionId=$lookupSessionId" }
        block()
        return@advise
      }
      val response = taskResult.value

      // Results are matched to items by position, and the id check enforces that order. For items
      // [a, b] with responses [a with a name, b with null name], only a is updated and b keeps its
      // old presentation.
      for ((index, result) in response.withIndex()) {
        if (lookup.isLookupDisposed) {
          logger.trace { "Lookup disposed during presentations updating :: lookupSessionId=$lookupSessionId" }
          break
        }
        val lookupItem = itemsToUpdate[index]
        requireNotNull(result)
        val presentationText = result.displayName ?: continue
        require(lookupItem.completionItem.id == result.id)
        lookupItem.displayName = presentationText
        lookupItem.typeName = result.returnType
        // Nanosecond timestamp recording when this item's presentation was filled in.
        lookupItem.updateFinishedTime = System.nanoTime()
      }

      if (logger.isTraceEnabled) {
        logger.trace("Presentations updated successfully :: lookupSessionId=$lookupSessionId")
      }

      block()
    }

    // True means the request was sent, not that any presentation has been updated yet.
    return true
  }
}
