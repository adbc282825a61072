package com.jetbrains.rider.intentions.altEnter

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.EditorEx
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdclient.daemon.highlighters.inlays.HintInlayHighlighterMarkupExtension
import com.jetbrains.rdclient.daemon.highlighters.inlays.InlayHintInteractionController
import com.jetbrains.rider.services.popups.nova.layouter.Anchoring
import com.jetbrains.rider.services.popups.nova.layouter.Anchoring2D
import com.jetbrains.rider.services.popups.nova.layouter.DockingLayouter
import com.jetbrains.rider.services.popups.nova.layouter.SimplePopupLayouterSource
import com.jetbrains.rider.services.popups.nova.layouter.StaticAnchoringRect

class RiderInlayHintInteractionController : LifetimedService(), InlayHintInteractionController {
  override fun showPopupMenu(editor: EditorEx, highlighterId: Long) {
    LOG.trace("Executing inlay hint popup menu. Highlighter ID: $highlighterId")
    // Throws if the editor is not attached to a project.
    val project = editor.project!!
    showPopupMenu(
      project,
      editor,
      listOf(ReSharperInlayHintPopupMenuModelFactory(highlighterId)), { SimplePopupLayouterSource({ lifetime ->
      val anchor = StaticAnchoringRect.fromCurrentMousePosition()
      DockingLayouter(
        lifetime,
        anchor, listOf(Anchoring2D(Anchoring.FarOutside, Anchoring.FarOutside)),
        project
      )
    }, "InlayHintPopupMenuLayouter") })
  }

  override fun executeQuickAction(editor: EditorEx, highlighterId: Long) {
    val interactionModel = HintInlayHighlighterMarkupExtension.getInteractionModel(editor)
    // With no interaction model on this editor, the request is dropped after a trace message.
    if(interactionModel == null) {
      LOG.trace("Inlay hint quick action execution failed. Interaction model wasn't found. Highlighter ID: $highlighterId")
      return
    }

    LOG.trace("Executing inlay hint quick action. Highlighter ID: $highlighterId")
    // This method does not run the action itself; it hands the id to whatever subscribes to this
    // signal.
    interactionModel.inlayHintQuickActionRequested.fire(highlighterId)
  }

  companion object: RiderPopupMenuController() {
    /**
     * The logger lives in the companion, so every instance shares one.
     */
    private val LOG: Logger = Logger.getInstance(RiderInlayHintInteractionController::class.java)
  }
}
