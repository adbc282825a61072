/*
 * When actions are registered, replaces the ShowIntentionActions action with
 * RadShowIntentionActionsAction through replaceActionCopyPresentation, which copies the
 * presentation of the action being replaced.
 */
package com.jetbrains.cidr.radler.actions

import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer
import com.jetbrains.cidr.radler.intentions.RadShowIntentionActionsAction
import com.jetbrains.rdclient.actions.replaceActionCopyPresentation

class RadActionConfigurationCustomizer : ActionConfigurationCustomizer, ActionConfigurationCustomizer.LightCustomizeStrategy {
  override suspend fun customize(actionRegistrar: ActionRuntimeRegistrar) {
    replaceActionCopyPresentation("ShowIntentionActions", RadShowIntentionActionsAction(), actionRegistrar)
  }
}
