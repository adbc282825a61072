/*
 * Checks each action about to run and closes the typing session unless the session allows that
 * action.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.codeInsight.lookup.LookupManager

/** A typing session ends before an action runs that may not run inside it. */
internal class TypingSessionsOpenNewTypingSessionClosure4(private val mediator: TypingSessionMediator) : AnActionListener {
  override fun beforeActionPerformed(action: AnAction, event: AnActionEvent) {
    // Actions with no registered id pass through without closing the session.
    val actionId = ActionManager.getInstance().getId(action) ?: return
    if (actionId in TypingSessions.allowedActions) return
    // Some actions are allowed only while a completion lookup is open in the session's own editor.
    if (actionId in TypingSessions.allowedActionsWithActiveLookup && LookupManager.getActiveLookup(mediator.editor) != null) return
    mediator.close("action '$actionId' is performed")
  }
}
