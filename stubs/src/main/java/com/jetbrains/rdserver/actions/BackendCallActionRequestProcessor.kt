// Stand-in for the backend's processor of actions a client asks the backend to perform: the registered handlers
// (<rdserver.backendCallActionHandler implementation="..."/>) perform them.
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.extensions.ExtensionPointName

object BackendCallActionRequestProcessor {
  interface Handler {
    /** Performs [action]; true when it was handled. */
    suspend fun actionPerformed(action: AnAction, actionEvent: AnActionEvent): Boolean
  }

  @JvmField
  val EP_NAME: ExtensionPointName<Handler> = ExtensionPointName("com.intellij.rdserver.backendCallActionHandler")
}
