// Stand-in for the thin client's action that delegates to the backend: the data key by which a caller tells it which
// side runs it.
package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.util.Key
import com.jetbrains.rdclient.actions.ActionCallStrategy

interface BackendDelegatingAction {
  companion object {
    val predefinedStrategyKey: Key<ActionCallStrategy> = Key.create("BackendDelegatingAction.predefinedStrategy")
  }
}
