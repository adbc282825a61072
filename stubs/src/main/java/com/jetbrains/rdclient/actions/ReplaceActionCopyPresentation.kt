// Stand-in for the rd client's action helper: replaces a registered action, the new one taking the old one's texts and icon.
package com.jetbrains.rdclient.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar

fun replaceActionCopyPresentation(actionId: String, newAction: AnAction, registrar: ActionRuntimeRegistrar) {
  registrar.getActionOrStub(actionId)?.templatePresentation?.let { old ->
    newAction.templatePresentation.text = old.text
    newAction.templatePresentation.description = old.description
    newAction.templatePresentation.icon = old.icon
  }
  registrar.replaceAction(actionId, newAction)
}
