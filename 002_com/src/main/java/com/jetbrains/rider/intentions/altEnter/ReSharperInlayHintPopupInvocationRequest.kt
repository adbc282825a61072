/*
 * Requests the inlay-hint popup for one highlighter id. It first finds the editor's inlay hint
 * interaction model, and returns without requesting anything if none exists. It then subscribes
 * the caller's handler to the model's popup property and fires the request with the id. When the
 * lifetime ends, the property is reset to a CanceledPopupMenuMarker.
 */
package com.jetbrains.rider.intentions.altEnter

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.jetbrains.ide.model.popups.CanceledPopupMenuMarker
import com.jetbrains.ide.model.popups.IRdPopupMenuModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseUntil
import com.jetbrains.rdclient.daemon.highlighters.inlays.HintInlayHighlighterMarkupExtension
import com.jetbrains.rdclient.services.IdeBackend

class ReSharperInlayHintPopupInvocationRequest(private val highlighterId: Long) : PopupInvocationRequest<Long>(highlighterId) {

  override fun executePopupInvocation(lifetime: Lifetime,
                                      backend: IdeBackend,
                                      editor: Editor,
                                      logger: Logger,
                                      handleSuitablePopupModel: (IRdPopupMenuModel?) -> Boolean) {
    val model = HintInlayHighlighterMarkupExtension.getInteractionModel(editor)
    if (model == null) {
      if (logger.isTraceEnabled) {
        logger.trace("Popup invocation attempt failed. Inlay hint interaction model wasn't found.")
      }
      return
    }

    // The handler is advised before the request fires, so the answer cannot be missed. adviseUntil
    // keeps calling it until it returns true or the lifetime ends. The factory's handler returns
    // false for the canceled marker set below.
    model.inlayHintPopup.adviseUntil(lifetime, handleSuitablePopupModel)
    lifetime.onTermination {
      if (logger.isTraceEnabled) {
        logger.trace("Resetting inlay hint popup menu.")
      }
      model.inlayHintPopup.set(CanceledPopupMenuMarker())
    }

    if (logger.isTraceEnabled) {
      logger.trace("Requesting inlay hint popup menu.")
    }
    model.inlayHintPopupRequested.fire(highlighterId)
  }
}
