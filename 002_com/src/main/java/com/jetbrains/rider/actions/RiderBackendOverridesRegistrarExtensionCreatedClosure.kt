/*
 * For each given action id, flags the registered action's template presentation with
 * REMOTE_UPDATE_KEY so its update is marked as requiring the backend. Ids with no registered
 * action are logged as warnings and skipped.
 */
package com.jetbrains.rider.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification

internal class RiderBackendOverridesRegistrarExtensionCreatedClosure : suspend (List<String>) -> Unit {
  override suspend fun invoke(overrideIds: List<String>) {
    val actionManager = ActionManager.getInstance()

    for (actionId in overrideIds) {
      val action = actionManager.getAction(actionId)
      if (action == null) {
        logger.warn("Failed to find action with id $actionId")
        continue
      }

      logger.trace("Registered action $actionId as requiring backend update")
      action.templatePresentation.putClientProperty(ActionRemoteBehaviorSpecification.REMOTE_UPDATE_KEY, true)
    }
  }
}
