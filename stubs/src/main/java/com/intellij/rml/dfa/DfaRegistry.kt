// Stand-in for the data-flow engine's registry switches (the engine is absent): logging, by the registry key dfa.log.
package com.intellij.rml.dfa

import com.intellij.openapi.util.registry.Registry

object DfaRegistry {
  @JvmStatic
  val isLogEnabled: Boolean get() = Registry.`is`("dfa.log", false)
}
