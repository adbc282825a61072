// Stand-in for the thin client's actions overrider: the application service that finds the IDE's action for an action
// the backend names; the product's plug-in registers its implementation.
package com.jetbrains.rdclient.actions

import com.intellij.openapi.components.service

abstract class ActionsOverrider {
  companion object {
    fun getInstance(): ActionsOverrider = service()
  }
}
