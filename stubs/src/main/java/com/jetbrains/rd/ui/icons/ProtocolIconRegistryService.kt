// Stand-in for the IDE protocol's icon registry: icons sent over the protocol are registered and sent by id.
package com.jetbrains.rd.ui.icons

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import javax.swing.Icon

@Service
class ProtocolIconRegistryService {
  /** An icon as the protocol carries it: its registry id. */
  data class IconModel(val id: Int)

  private val icons = ArrayList<Icon>()

  /** The registry id of [icon], registering it on first sight. */
  @Synchronized
  fun createIcon(icon: Icon): Int = icons.indexOf(icon).takeIf { it >= 0 } ?: icons.size.also { icons.add(icon) }

  fun createModel(id: Int): IconModel = IconModel(id)

  companion object {
    fun getInstance(): ProtocolIconRegistryService = ApplicationManager.getApplication().getService(ProtocolIconRegistryService::class.java)
  }
}
