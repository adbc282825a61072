package com.jetbrains.cidr.radler.intentions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.ui.codeFloatingToolbar.CodeFloatingToolbar
import com.jetbrains.rider.intentions.altEnter.RiderShowIntentionActionsAction

/**
 * **Show Intention Actions** action that closes the floating toolbar's active popup first
 * and shows the intention bulb icon in the floating toolbar and the editor hint.
 */
class RadShowIntentionActionsAction : RiderShowIntentionActionsAction() {
  override fun actionPerformed(e: AnActionEvent) {
    // Only the floating toolbar's own popup is closed, before the default handling runs; other
    // places go straight to it.
    if (e.place == "EditorFloatingToolbar") {
      val project = e.project ?: return
      val editor = getEditor(e.dataContext, project, false) ?: return
      CodeFloatingToolbar.getToolbar(editor)?.cancelActivePopup()
    }
    super.actionPerformed(e)
  }

  /**
   * The bulb icon replaces the inherited one in the floating toolbar and the editor hint; only the
   * toolbar also marks the action as a popup group.
   */
  override fun update(event: AnActionEvent) {
    super.update(event)
    val presentation = event.presentation
    val isInFloatingToolbar = "EditorFloatingToolbar" == event.place
    if (isInFloatingToolbar || "EditorHint" == event.place) {
      presentation.icon = AllIcons.Actions.IntentionBulb
    }
    if (isInFloatingToolbar) {
      presentation.isPopupGroup = true
    }
  }
}
