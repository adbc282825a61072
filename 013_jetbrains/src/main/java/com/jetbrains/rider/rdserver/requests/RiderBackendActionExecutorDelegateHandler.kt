package com.jetbrains.rider.rdserver.requests

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rdclient.actions.base.withAwaitActionContinuationHolder
import com.jetbrains.rdserver.actions.BackendCallActionRequestProcessor

/**
 * Performs backend-called actions inside [withAwaitActionContinuationHolder], so the call
 * suspends until the action's awaited continuation is done. Always reports the action as handled.
 *
 * @see com.jetbrains.rdserver.actions.BackendCallActionRequestProcessor.Handler
 */
@Suppress("UnstableApiUsage")
internal class RiderBackendActionExecutorDelegateHandler : BackendCallActionRequestProcessor.Handler {
  override suspend fun actionPerformed(action: AnAction, actionEvent: AnActionEvent): Boolean {
    // Running the action inside this holder makes the call suspend until the action's awaited
    // continuation finishes, so the backend caller sees the action as complete, not merely
    // started.
    withAwaitActionContinuationHolder {
      action.actionPerformed(actionEvent)
    }
    // Always true: any action reaching here counts as handled.
    return true
  }
}
