package com.jetbrains.rider.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.rdclient.actions.ActionsOverrider
import com.jetbrains.rider.actions.base.RiderAnAction
import com.jetbrains.rider.services.RiderDefaultBackend

class RiderActionsOverrider: ActionsOverrider() {
  companion object {
    fun getInstance(): RiderActionsOverrider = ActionsOverrider.getInstance() as RiderActionsOverrider
  }

  val riderActions = mutableMapOf<String, RiderAnAction>()

  fun getShortcutsByReSharperId(resharperId: String): ShortcutSet? = getActionByReSharperId(resharperId)?.shortcutSet
  fun getActionByReSharperId(resharperId: String): AnAction? {
    riderActions[resharperId]?.let { return it }
    val actionManager = ActionManager.getInstance()
    // A mapped id that ActionManager does not know returns null here, with no fallback to the raw
    // id below.
    RiderDefaultBackend.resharperToIdeaActionsMap[resharperId]?.let { return actionManager.getAction(it) }
    // Without a mapping, the resharper id is looked up as an IDEA action id
    return actionManager.getAction(resharperId)
  }
}
