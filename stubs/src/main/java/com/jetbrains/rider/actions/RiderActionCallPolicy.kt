// Stand-in for the IDE's call policy of frontend actions (EP com.intellij.rider.actionCallPolicy): by default an action
// is tried on the backend first.
package com.jetbrains.rider.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rdclient.actions.ActionCallStrategy

open class RiderActionCallPolicy {
  open fun getActionCallStrategy(dataContext: DataContext, frontendActionId: String): ActionCallStrategy = ActionCallStrategy.BackendFirst

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<RiderActionCallPolicy> = ExtensionPointName("com.intellij.rider.actionCallPolicy")
  }
}
