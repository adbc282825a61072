// Stand-in for the thin client's provider of an action's timestamp model: the state an action run on the backend carries
// so the backend matches it to the right snapshot. Registered as <rdclient.actionTimestampModelProvider .../> (our name).
package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.ActionTimestampModel

interface ActionTimestampModelProvider {
  /** The model for [actionId] run in [dataContext]; null when the context holds nothing this provider stamps. */
  fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel?

  companion object {
    val EP_NAME: ExtensionPointName<ActionTimestampModelProvider> = ExtensionPointName("com.intellij.rdclient.actionTimestampModelProvider")
  }
}
